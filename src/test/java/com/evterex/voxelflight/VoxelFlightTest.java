/*
 * Exercises the flight module through client packets and damage events on a fresh server per test.
 * The show line reports position, look, onGround, flying and noclip. Packet ids 03 to 06 and 13
 * are the flying, position, look, position-and-look and abilities packets, as the last test's
 * class checks confirm.
 */
package com.evterex.voxelflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;

import java.util.Arrays;
import java.util.Map;

import net.minecraft.server.v1_7_R4.EnumProtocol;
import net.minecraft.server.v1_7_R4.PacketPlayInAbilities;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;
import net.minecraft.server.v1_7_R4.PacketPlayInLook;
import net.minecraft.server.v1_7_R4.PacketPlayInPosition;
import net.minecraft.server.v1_7_R4.PacketPlayInPositionLook;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelFlightTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandIn server;

    @Before
    public void start() throws Exception {
        // No files are given, so every module runs with the defaults the plug-in writes.
        server = new StandIn(folder.getRoot());
    }

    @After
    public void stop() {
        server.stop();
    }

    private String show(String name) throws Exception {
        return server.run("show " + name).get(0);
    }

    @Test
    public void noclipPlayersAreToldOnJoin() throws Exception {
        // Either noclip permission announces noclip on join, while the fly permission alone does
        // not.
        assertTrue(server.run("join Ann zombes.noclip").contains("Ann <- NOCLIP true"));
        assertTrue(server.run("join Ben voxelflight.noclip").contains("Ben <- NOCLIP true"));
        assertFalse(server.run("join Cat voxelflight.fly").contains("Cat <- NOCLIP true"));
    }

    @Test
    public void noclipMessageSetsTheFlagOnlyWithPermission() throws Exception {
        // Cat has no noclip permission, so Cat's NOCLIP true is ignored while Ann's is applied.
        server.run("join Ann zombes.noclip", "join Cat", "send Ann NOCLIP true", "send Cat NOCLIP true");
        assertTrue(show("Ann").endsWith("noclip true inventory"));
        assertTrue(show("Cat").endsWith("noclip false inventory"));
        server.run("send Ann NOCLIP false");
        assertTrue(show("Ann").endsWith("noclip false inventory"));
    }

    @Test
    public void noclipFlyingSkipsTheServersMovementCheckAfterTheFirstPacket() throws Exception {
        server.run("join Ann voxelflight.noclip", "join Cat", "send Ann NOCLIP true");
        // Ann's first position-and-look packet after enabling noclip is still rejected, and she
        // stays at the origin. Cat's jump to (50,70,50) is rejected by the server's own movement
        // check both times.
        server.run("packet Ann 06 50 70 50 90 10 false", "packet Cat 04 50 70 50 false");
        assertTrue(show("Ann").startsWith("Ann in world at 0.0 0.0 0.0 look 0.0 0.0 "));
        server.run("packet Ann 06 50 70 50 90 10 false", "packet Cat 04 50 70 50 false");
        assertTrue(show("Ann").startsWith("Ann in world at 50.0 70.0 50.0 look 90.0 10.0 "));
        assertTrue(show("Cat").startsWith("Cat in world at 0.0 0.0 0.0 "));
        // The look packet sets yaw 45 and pitch 0, and the later position packet keeps that look.
        // Ann's 400-block jump is accepted, while Cat's short move to (5,5,5) on the ground passes
        // the normal check.
        server.run("packet Ann 05 45 0 false", "packet Ann 04 400 70 50 true", "packet Cat 04 5 5 5 true");
        assertTrue(show("Ann").startsWith("Ann in world at 400.0 70.0 50.0 look 45.0 0.0 "));
        assertTrue(show("Cat").startsWith("Cat in world at 5.0 5.0 5.0 look 0.0 0.0 onGround true "));
    }

    @Test
    public void suffocationIsCancelledWhileNoclip() throws Exception {
        server.run("join Ann zombes.noclip", "send Ann NOCLIP true");
        // Only suffocation is cancelled for a noclip player; fall damage in the same state is
        // still taken.
        assertEquals(Arrays.asList("Ann damage SUFFOCATION cancelled", "Ann damage FALL taken"),
                server.run("damage Ann SUFFOCATION 1", "damage Ann FALL 1"));
        server.run("send Ann NOCLIP false");
        assertEquals(Arrays.asList("Ann damage SUFFOCATION taken"), server.run("damage Ann SUFFOCATION 1"));
    }

    @Test
    public void oneFallIsForgivenAfterFlyingStops() throws Exception {
        server.run("join Ann voxelflight.fly", "join Cat", "packet Ann 13 true");
        assertTrue(show("Ann").contains("flying true"));
        // After Ann's abilities packet turns flying off, exactly one fall is cancelled and the
        // second is taken. Cat never had fly permission, so Cat's fall is taken.
        assertEquals(Arrays.asList("Ann damage FALL cancelled", "Ann damage FALL taken", "Cat damage FALL taken"),
                server.run("packet Ann 13 false", "packet Cat 13 false", "damage Ann FALL 3", "damage Ann FALL 3", "damage Cat FALL 3"));
        assertTrue(show("Ann").contains("flying false"));

        // A further not-flying abilities packet and two on-ground packets do not arm another
        // forgiven fall.
        assertEquals(Arrays.asList("Ann damage FALL taken"),
                server.run("packet Ann 13 false", "packet Ann 03 true", "packet Ann 03 true", "damage Ann FALL 3"));
    }

    @Test
    public void disablingPutsTheServersPacketClassesBack() throws Exception {
        // The PLAY protocol's map from incoming packet id to class. While the plug-in runs, id
        // 0x03 maps to its own class.
        Map<Integer, ?> packets = EnumProtocol.PLAY.a();
        assertEquals("C03PacketPlayInFlying", ((Class<?>) packets.get(0x03)).getSimpleName());
        server.stop();
        assertEquals(PacketPlayInFlying.class, packets.get(0x03));
        assertEquals(PacketPlayInPosition.class, packets.get(0x04));
        assertEquals(PacketPlayInLook.class, packets.get(0x05));
        assertEquals(PacketPlayInPositionLook.class, packets.get(0x06));
        assertEquals(PacketPlayInAbilities.class, packets.get(0x13));
        // A new server is started so that the @After stop still has one to stop.
        server = new StandIn(folder.getRoot());
    }
}
