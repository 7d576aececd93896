/*
 * Keeps per-player noclip and post-flight state, working with the packet adapter that forwards
 * movement and abilities packets here. onEnable creates and installs the adapter, registers events
 * and subscribes to noclip messages. A client noclip message writes the player handle's X field,
 * and handleFlyingPacket and onEntityDamage both test that field. Players who stop flying while
 * holding fly permission are remembered until they touch ground or take fall damage, and both
 * per-player collections are cleared on quit. The two packet handlers are synchronized on this
 * listener; the event handlers are not.
 */
package com.evterex.voxelflight;

import com.evterex.voxelmodpack.PermissionsNodes;
import com.evterex.voxelmodpack.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Logger;

import net.minecraft.server.v1_7_R4.PacketPlayInAbilities;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class VoxelFlightListener implements VoxelModPackModule, IVoxelMessageSubscriber
{
    private Logger log;
    private boolean enabled;

    /**
     * Keyed by Player. An entry is created on the first qualifying movement packet and removed on
     * quit.
     */
    private Hashtable<Player, VoxelFlightPlayerConnection> playerConnections = new Hashtable<Player, VoxelFlightPlayerConnection>();

    /**
     * Holds players who sent a stop-flying abilities packet while holding fly permission. An entry
     * leaves on landing, on a cancelled fall, or on quit.
     */
    private Set<Player> stoppedFlyingPlayers = new HashSet<Player>();

    private VoxelFlightPacketAdapterPacket packetAdapter;

    @Override
    public void init(VoxelModPackPlugin parentPlugin)
    {
        this.log = parentPlugin.getLogger();
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin)
    {
        // Unlike the other modules the default is true, so this feature is on unless the config
        // turns it off.
        this.enabled = parentPlugin.getConfigOption("voxelflight.enabled", true);

        if (this.enabled)
        {
            this.packetAdapter = new VoxelFlightPacketAdapterPacket(parentPlugin, this);
            // Installs the replacement packet classes and sets the adapter's static instance.
            this.packetAdapter.onEnable();

            parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);

            this.log.info("VoxelFlight functions are ENABLED");

            VoxelPacketServer.getInstance().subscribe(this, ShortCodes.NOCLIP_SHORTCODE);
        }
    }

    @Override
    public void onDisable(VoxelModPackPlugin parentPlugin)
    {
        // The null check covers a module that was never enabled, so disabling it leaves the packet
        // registry alone.
        if (this.packetAdapter != null)
        {
            this.packetAdapter.onDisable();
            this.packetAdapter = null;
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    /**
     * Returns true only when the packet was passed to the player's connection object. The first
     * packet from a qualifying player only creates that object. A player qualifies when the module
     * is on, the handle's X field is set, and one of the two noclip permissions is held.
     */
    public synchronized boolean handleFlyingPacket(CraftPlayer player, PacketPlayInFlying flyPacket)
    {
        // If noclip is on for this player and they have the noclip permission...
        if (this.enabled && player.getHandle().X
                && (player.hasPermission(PermissionsNodes.ZOMBES_NOCLIP) || player.hasPermission(PermissionsNodes.VOXELFLIGHT_NOCLIP)))
        {
            // Check for a new player
            if (!this.playerConnections.containsKey(player))
            {
                this.playerConnections.put(player, new VoxelFlightPlayerConnection(player));
                // The first qualifying packet only registers the connection and returns false, so
                // that packet is not counted as handled here.
                return false;
            }

            this.playerConnections.get(player).handlePacketPlayInFlying(flyPacket);
            return true;
        }
        else
        {
            // Outside the noclip branch, a packet with i() set while the server sees the player on
            // the ground ends the stopped-flying state, so a later fall no longer has its damage
            // cancelled.
            if (flyPacket.i())
            {
                if (player.getHandle().onGround)
                {
                    this.stoppedFlyingPlayers.remove(player);
                }
            }

            return false;
        }
    }

    public synchronized void handleStoppedFlying(CraftPlayer player, PacketPlayInAbilities capabilities)
    {
        // Only players with fly permission are recorded; the capabilities packet itself is not
        // examined.
        if (player.hasPermission(PermissionsNodes.VOXELFLIGHT_FLY))
        {
            this.stoppedFlyingPlayers.add(player);
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        // Only players with a noclip permission get the join message, and it always carries true.
        if (player.hasPermission(PermissionsNodes.ZOMBES_NOCLIP) || player.hasPermission(PermissionsNodes.VOXELFLIGHT_NOCLIP))
        {
            try
            {
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.NOCLIP_SHORTCODE, true, null);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event)
    {
        Entity entity = event.getEntity();

        if (entity != null)
        {
            if (event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION)
            {
                if (entity instanceof CraftPlayer)
                {
                    // Suffocation is cancelled for a player whose handle X field is set, the same
                    // field receiveMessage writes.
                    if (((CraftPlayer) entity).getHandle().X)
                    {
                        event.setCancelled(true);
                    }
                }
            }

            if (event.getCause() == EntityDamageEvent.DamageCause.FALL)
            {
                // The mark is used up by the first fall damage. If a player stops flying and then
                // falls twice without a ground packet clearing the mark first, the first fall is
                // cancelled and the second deals damage.
                if (this.stoppedFlyingPlayers.contains(entity))
                {
                    event.setCancelled(true);
                    this.stoppedFlyingPlayers.remove(entity);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerLeave(PlayerQuitEvent event)
    {
        // Clearing both collections means a rejoining player starts with no connection object and
        // no pending fall protection.
        this.playerConnections.remove(event.getPlayer());
        this.stoppedFlyingPlayers.remove(event.getPlayer());
    }

    @Override
    public void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message)
    {
        CraftPlayer player = (CraftPlayer)message.getSender();

        // The sender is cast to CraftPlayer, and the message is acted on only for a noclip
        // shortcode from a player with a noclip permission.
        if ((player.hasPermission(PermissionsNodes.ZOMBES_NOCLIP) || player.hasPermission(PermissionsNodes.VOXELFLIGHT_NOCLIP))
                && message.hasShortCode(ShortCodes.NOCLIP_SHORTCODE))
        {
            // The client's Boolean is written as sent, so a permitted client can switch the field
            // either way.
            player.getHandle().X = (Boolean)message.data();
        }
    }

    @Override
    public void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException ex)
    {
    }
}
