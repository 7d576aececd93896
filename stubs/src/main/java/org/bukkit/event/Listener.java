// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods PluginManager.registerEvents finds.
 */
public interface Listener {
}
