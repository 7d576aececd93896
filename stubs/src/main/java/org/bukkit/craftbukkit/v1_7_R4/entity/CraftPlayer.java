// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * An online player: the server's EntityPlayer handle, the permissions given, an inventory, and
 * the client that chat and plugin messages go to.
 */
public class CraftPlayer implements Player {

    /**
     * The player's client, which receives chat and plugin messages.
     */
    public interface Client {
        void chat(Player player, String message);

        void pluginMessage(Player player, String channel, byte[] message);
    }

    private final Server server;
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions;
    private final Client client;
    private final EntityPlayer handle = new EntityPlayer(this);
    private final PlayerInventory inventory = new PlayerInventory();
    private final InventoryView openInventory = new InventoryView(inventory);
    private World world;
    private EntityDamageEvent lastDamageCause;

    public CraftPlayer(Server server, String name, World world, Set<String> permissions, Client client) {
        this.server = server;
        this.name = name;
        // Always the name-based UUID that an offline-mode server gives; an online-mode server uses
        // the account's own UUID.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
        this.permissions = permissions;
        this.client = client;
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public World getWorld() {
        return world;
    }

    public void setWorld(World world) {
        this.world = world;
    }

    /**
     * Exactly the permissions the player was given.
     */
    @Override
    public boolean hasPermission(String permission) {
        // Only exact entries count; Bukkit also grants operators and permission defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        client.chat(this, message);
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // Bukkit throws its own channel exception here, not IllegalArgumentException, and skips
        // sending when the client never registered the channel; this stub always delivers.
        if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Plugin channel " + channel + " is not registered as outgoing");
        }
        client.pluginMessage(this, channel, message);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openInventory;
    }

    @Override
    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    @Override
    public void setLastDamageCause(EntityDamageEvent event) {
        this.lastDamageCause = event;
    }
}
