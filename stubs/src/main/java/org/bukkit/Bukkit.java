// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

/**
 * Static access to the one running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    /**
     * Replaces any server already set; Bukkit's setServer throws once one is set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Player getPlayer(UUID id) {
        return server.getPlayer(id);
    }

    public static World getWorld(UUID uid) {
        return server.getWorld(uid);
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static UnsafeValues getUnsafe() {
        return server.getUnsafe();
    }
}
