// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

/**
 * The server: its worlds, the players online, the plug-in manager and the plugin channels.
 */
public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Messenger messenger = new Messenger();
    private final UnsafeValues unsafe = new UnsafeValues();
    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public UnsafeValues getUnsafe() {
        return unsafe;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public void addWorld(World world) {
        worlds.add(world);
    }

    public World getWorld(String name) {
        for (World world : worlds) {
            // Case counts here; CraftBukkit looks worlds up by lower-cased name, so any case
            // matches.
            if (world.getName().equals(name)) {
                return world;
            }
        }
        return null;
    }

    public World getWorld(UUID uid) {
        for (World world : worlds) {
            if (world.getUID().equals(uid)) {
                return world;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    public Player getPlayerExact(String name) {
        for (Player player : players.values()) {
            // Names must match case exactly here, while CraftBukkit's getPlayerExact ignores case.
            if (player.getName().equals(name)) {
                return player;
            }
        }
        return null;
    }

    public Player[] getOnlinePlayers() {
        return players.values().toArray(new Player[0]);
    }

    public void addPlayer(Player player) {
        players.put(player.getUniqueId(), player);
    }

    public void removePlayer(Player player) {
        players.remove(player.getUniqueId());
    }
}
