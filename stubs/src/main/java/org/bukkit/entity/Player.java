// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

public interface Player extends Entity, CommandSender {

    PlayerInventory getInventory();

    InventoryView getOpenInventory();

    /**
     * Hands the bytes to the player's client; the channel must be registered as outgoing.
     */
    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
