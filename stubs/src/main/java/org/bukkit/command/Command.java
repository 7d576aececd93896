// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.command;

/**
 * A command a player typed; no module of the plug-in handles one.
 */
public abstract class Command {
}
