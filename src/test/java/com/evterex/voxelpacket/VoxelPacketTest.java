/*
 * Drives the message layer directly: a client message reaching a subscriber and its reply, a
 * payload that fails the subscriber's cast, and the cases where sending must throw. Subscribers
 * register on the VoxelPacketServer singleton after the server has started.
 */
package com.evterex.voxelpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evterex.StandIn;
import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.exceptions.VoxelPacketException;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelPacketTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandIn server;

    @Before
    public void start() throws Exception {
        server = new StandIn(folder.getRoot());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void clientMessageReachesSubscribersAndTheReplyReachesTheClient() throws Exception {
        server.run("join Ann voxelget.admin", "join Bob voxelget.admin");
        // No blacklist is configured, so the admin's list is empty. Only the sender receives it,
        // not Bob.
        assertEquals(Arrays.asList("Ann <- VGBLAK "), server.run("send Ann VGBLAK"));
    }

    @Test
    public void wrongPayloadTypeGoesToTheClassCastHandler() throws Exception {
        final List<String> failures = new ArrayList<>();
        // Subscribes to the code TESTCC only.
        VoxelPacketServer.getInstance().subscribe(new IVoxelMessageSubscriber() {
            @Override
            public void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message) {
                // The payload here is the string "ten", so this cast throws and receiveMessage
                // never records anything.
                Integer slot = (Integer) message.data();
                failures.add("no failure for slot " + slot);
            }

            @Override
            public void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException ex) {
                // The cast failure is routed here with the original message, so sender, code and
                // payload are still readable.
                failures.add(message.getSender().getName() + " " + message.getShortCode() + " " + message.data());
            }
        }, "TESTCC");

        server.run("join Bob", "send Bob TESTCC ten");
        assertEquals(Arrays.asList("Bob TESTCC ten"), failures);
    }

    @Test
    public void sendingWithoutRecipientOrWritablePayloadFails() throws Exception {
        VoxelPacketServer packetServer = VoxelPacketServer.getInstance();
        try {
            // A null recipient throws VoxelPacketException.
            packetServer.sendMessageTo(null, "VTHASH", "x", null);
            fail("no recipient");
        } catch (VoxelPacketException expected) {
        }
        try {
            // Broadcasting with nobody online throws as well.
            packetServer.sendMessage("VBTEXT", "x", null);
            fail("nobody online");
        } catch (VoxelPacketException expected) {
        }
        server.run("join Bob");
        try {
            // Even with a player online, a payload that is not Serializable cannot be written and
            // throws.
            packetServer.sendMessage("VBTEXT", new Object(), null);
            fail("payload not serializable");
        } catch (VoxelPacketException expected) {
        }
    }
}
