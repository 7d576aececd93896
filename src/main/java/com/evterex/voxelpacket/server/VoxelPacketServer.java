/*
 * Sends and receives short-code messages over one plugin channel and hands received ones to
 * subscribers. subscribe fills a map from short code to a list of subscribers.
 * onPluginMessageReceived decodes the bytes into a VoxelMessage and calls each subscriber of its
 * code, in the order they subscribed. Both send methods encode with the layout the receiver
 * decodes. The constructor sets the static instance that other modules use, so a second server
 * replaces the first.
 */
package com.evterex.voxelpacket.server;

import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.exceptions.VoxelPacketException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Carries every short-code message on one plugin channel, in both directions. A message's bytes
 * are a Java object stream holding the short code (writeUTF), then the payload (writeObject).
 */
public class VoxelPacketServer implements IVoxelMessagePublisher, PluginMessageListener {

    public static final String CHANNEL = "VoxelPacket";

    /**
     * The server the VoxelPacketListener module created last.
     */
    private static VoxelPacketServer instance;

    private final Plugin plugin;
    /**
     * Each list keeps subscription order and accepts the same subscriber twice, which then
     * receives every message twice.
     */
    private final Map<String, List<IVoxelMessageSubscriber>> subscribers = new HashMap<>();

    public VoxelPacketServer(Plugin plugin) {
        this.plugin = plugin;
        // Publishing this from the constructor makes the newest server the one that getInstance
        // returns.
        instance = this;
    }

    public static VoxelPacketServer getInstance() {
        return instance;
    }

    /**
     * Returns this server, so subscriptions chain.
     */
    @Override
    public VoxelPacketServer subscribe(IVoxelMessageSubscriber subscriber, String shortCode) {
        List<IVoxelMessageSubscriber> codeSubscribers = this.subscribers.get(shortCode);
        // The list for a code is created on its first subscription.
        if (codeSubscribers == null) {
            codeSubscribers = new ArrayList<>();
            this.subscribers.put(shortCode, codeSubscribers);
        }
        codeSubscribers.add(subscriber);
        return this;
    }

    /**
     * Sends one message to one player. The sender is the player the message is from (null: the
     * server); the bytes do not carry it.
     */
    public void sendMessageTo(Player recipient, String shortCode, Object payload, Player sender) throws VoxelPacketException {
        // A null recipient becomes a checked exception before any encoding happens.
        if (recipient == null) {
            throw new VoxelPacketException("No recipient for " + shortCode);
        }
        recipient.sendPluginMessage(this.plugin, CHANNEL, encode(shortCode, payload));
    }

    /**
     * Sends one message to every online player.
     */
    public void sendMessage(String shortCode, Object payload, Player sender) throws VoxelPacketException {
        // With no players online the call fails instead of doing nothing.
        Player[] recipients = this.plugin.getServer().getOnlinePlayers();
        if (recipients.length == 0) {
            throw new VoxelPacketException("No recipient for " + shortCode);
        }
        // The message is encoded once, and the same bytes go to every player.
        byte[] bytes = encode(shortCode, payload);
        for (Player recipient : recipients) {
            recipient.sendPluginMessage(this.plugin, CHANNEL, bytes);
        }
    }

    private static byte[] encode(String shortCode, Object payload) throws VoxelPacketException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream before toByteArray runs, which flushes the stream's
        // buffered block data into bytes.
        try (ObjectOutputStream stream = new ObjectOutputStream(bytes)) {
            // writeUTF allows at most 65535 encoded bytes; a longer code throws
            // UTFDataFormatException, an IOException, which becomes a VoxelPacketException.
            stream.writeUTF(shortCode);
            // A payload that is not Serializable throws NotSerializableException, which also
            // becomes a VoxelPacketException; a null payload writes fine.
            stream.writeObject(payload);
        } catch (IOException ex) {
            throw new VoxelPacketException("Cannot write the payload of " + shortCode, ex);
        }
        return bytes.toByteArray();
    }

    /**
     * Hands a client's message to each subscriber of its short code; a subscriber's
     * ClassCastException goes to its receiveMessageClassCastFailure. Bytes that don't decode are
     * logged and dropped.
     */
    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] bytes) {
        VoxelMessage message;
        // The stream header, the code and the payload must be read in the order encode writes
        // them.
        try (ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // The payload keeps whatever type the client wrote, and subscribers cast it
            // themselves.
            message = new VoxelMessage(stream.readUTF(), stream.readObject(), player);
        } catch (IOException | ClassNotFoundException ex) {
            // Truncated bytes, a bad stream header or an unknown payload class all end here, and
            // nothing is dispatched.
            this.plugin.getLogger().warning("Dropped a message from " + player.getName() + " that does not decode: " + ex);
            return;
        }

        // A code with no subscribers is dropped silently.
        List<IVoxelMessageSubscriber> codeSubscribers = this.subscribers.get(message.getShortCode());
        if (codeSubscribers != null) {
            for (IVoxelMessageSubscriber subscriber : codeSubscribers) {
                try {
                    // Only ClassCastException is caught, so any other exception from a subscriber
                    // stops the ones after it.
                    subscriber.receiveMessage(this, message);
                } catch (ClassCastException ex) {
                    subscriber.receiveMessageClassCastFailure(this, message, ex);
                }
            }
        }
    }
}
