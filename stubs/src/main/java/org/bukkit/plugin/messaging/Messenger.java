// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * The plugin channels: outgoing ones a plug-in may send on, incoming ones with the listener that
 * receives what clients send.
 */
public class Messenger {

    private final Set<String> outgoing = new HashSet<>();
    private final Map<String, PluginMessageListener> incoming = new HashMap<>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(channel);
    }

    public void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.remove(channel);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        // The plugin is not checked, so any plug-in's registration counts; Bukkit checks this
        // plug-in's own.
        return outgoing.contains(channel);
    }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        // One listener per channel, the latest replacing any earlier; Bukkit keeps each plug-in's
        // listener.
        incoming.put(channel, listener);
    }

    public void unregisterIncomingPluginChannel(Plugin plugin, String channel) {
        incoming.remove(channel);
    }

    /**
     * Hands bytes a client sent to the channel's listener; nothing listens on an unregistered
     * channel, and a listener's exception is logged.
     */
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        PluginMessageListener listener = incoming.get(channel);
        if (listener != null) {
            try {
                listener.onPluginMessageReceived(channel, source, message);
            } catch (RuntimeException ex) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass a plugin message on " + channel, ex);
            }
        }
    }
}
