/*
 * Drives the VoxelModPack plug-in on a StandIn server and checks the lines its client receives: a
 * VTHASH world hash on joining and on changing world, then VVREGN, VVHIDE and VVDELE messages as a
 * player's region is edited, hidden, shown and deleted. Each test gets a fresh server in its own
 * temporary folder, with the worlds world (seed 12345) and nether (seed 99), and stops it
 * afterwards. Region messages are expected in the list that the next server.run call returns.
 */
package com.evterex.voxelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evterex.StandIn;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxeltextures.VoxelTexturesListener;
import com.evterex.voxelvis.api.IRegion;

import java.util.Arrays;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelVisTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandIn server;
    private VoxelModPackPlugin plugin;

    @Before
    public void start() throws Exception {
        server = new StandIn(folder.getRoot());
        plugin = (VoxelModPackPlugin) server.main.plugin;
        // The worlds are made before any join, since a joining player starts in the first world
        // added, so Bob's hashes use seed 12345.
        server.run("world world 12345", "world nether 99");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Joins the player first, because getPlayerExact finds only online players.
     */
    private IRegion<Player, World> addRegion(String name) throws Exception {
        server.run("join " + name);
        return plugin.addRegion(new BukkitPlayer(server.main.server.getPlayerExact(name)));
    }

    private BukkitWorld world(String name) {
        return new BukkitWorld(server.main.server.getWorld(name));
    }

    @Test
    public void joiningAndChangingWorldSendTheWorldHash() throws Exception {
        // Joining may print more than the hash, hence contains; moving to nether prints exactly
        // the hash of 99.
        assertTrue(server.run("join Bob").contains("Bob <- VTHASH " + VoxelTexturesListener.getHash(12345)));
        assertEquals(Arrays.asList("Bob <- VTHASH " + VoxelTexturesListener.getHash(99)), server.run("goto Bob nether"));
    }

    @Test
    public void regionChangesReachTheOwnerWhileVisible() throws Exception {
        IRegion<Player, World> region = addRegion("Bob");
        region.setRegionLabel("home");
        String hash = VoxelTexturesListener.getHash(12345);

        // Empties the earlier output so that the next list holds just the four edits, one message
        // each.
        server.run();
        // The corners stay as passed: minX=5 with maxX=1 comes back unsorted.
        region.setRegion(5, 64, 5, 1, 60, 1, world("world"), "FF0000");
        region.setRegionFirstPosition(2, 3, 4, world("world"));
        region.setRegionSecondPosition(7, 8, 9);
        region.setRegionColour("00FF00");
        List<String> output = server.run();
        assertEquals(4, output.size());
        assertTrue(output.get(0), output.get(0).matches("Bob <- VVREGN RegionReplicationInfo\\{id=\\d+, label=home, minX=5, minY=64, minZ=5, maxX=1, maxY=60, maxZ=1, seed=" + hash + ", colour=FF0000}"));
        assertTrue(output.get(3), output.get(3).endsWith("minX=2, minY=3, minZ=4, maxX=7, maxY=8, maxZ=9, seed=" + hash + ", colour=00FF00}"));

        region.setRegionVisibility(false);
        // Nothing is sent while the region is hidden; showing it again delivers this colour.
        region.setRegionColour("0000FF");
        output = server.run();
        assertEquals(1, output.size());
        assertTrue(output.get(0), output.get(0).matches("Bob <- VVHIDE \\d+"));
        region.setRegionVisibility(true);
        output = server.run();
        assertTrue(output.get(0), output.get(0).endsWith("seed=" + hash + ", colour=0000FF}"));

        plugin.destroyRegion(region);
        output = server.run();
        assertTrue(output.get(0), output.get(0).matches("Bob <- VVDELE \\d+"));
        assertTrue(region.isDestroyed());
        // Once the region is deleted, rejoining sends the hash but no region.
        assertEquals(Arrays.asList("Bob <- DLSTAC null", "Bob <- VTHASH " + hash), server.run("quit Bob", "join Bob"));
    }

    @Test
    public void rejoiningPlayerGetsTheirVisibleRegionsAgain() throws Exception {
        IRegion<Player, World> shown = addRegion("Bob");
        shown.setRegion(1, 2, 3, 4, 5, 6, world("world"), "FF0000");
        IRegion<Player, World> hidden = plugin.addRegion(shown.getOwner());
        hidden.setRegion(1, 1, 1, 2, 2, 2, world("world"), "FF0000");
        hidden.setRegionVisibility(false);
        server.run();
        List<String> output = server.run("quit Bob", "join Bob");
        // Besides the two lines from quitting and rejoining, exactly one region comes back: the
        // visible one, not the hidden one.
        assertEquals(output.toString(), 1, output.size() - 2);
        assertTrue(output.get(output.size() - 1), output.get(output.size() - 1).endsWith("minX=1, minY=2, minZ=3, maxX=4, maxY=5, maxZ=6, seed=" + VoxelTexturesListener.getHash(12345) + ", colour=FF0000}"));
    }

    @Test
    public void secondCornerByBlockCanComeFirst() throws Exception {
        IRegion<Player, World> region = addRegion("Bob");
        // The second corner is set first, by block. The region is in nether, so the seed is the
        // hash of 99, and with no colour set the colour reads null.
        region.setRegionSecondPosition(new BukkitBlockPosition(server.main.server.getWorld("nether"), 4, 5, 6));
        region.setRegionFirstPosition(1, 2, 3, world("nether"));
        List<String> output = server.run();
        assertTrue(output.toString(), output.get(0).endsWith("minX=1, minY=2, minZ=3, maxX=4, maxY=5, maxZ=6, seed=" + VoxelTexturesListener.getHash(99) + ", colour=null}"));
    }

    @Test
    public void regionRefusesChangesWhenDestroyedOrInAnotherWorld() throws Exception {
        IRegion<Player, World> region = addRegion("Bob");
        region.setRegionFirstPosition(new BukkitBlockPosition(server.main.server.getWorld("world"), 1, 2, 3));
        try {
            // A second corner in a world other than the first corner's is refused.
            region.setRegionSecondPosition(new BukkitBlockPosition(server.main.server.getWorld("nether"), 4, 5, 6));
            fail("second position in another world");
        } catch (IllegalArgumentException expected) {
        }

        // Calling destroy on the region itself, like plugin.destroyRegion, makes later setters
        // throw.
        region.destroy();
        try {
            region.setRegionColour("FFFFFF");
            fail("destroyed region changed");
        } catch (RuntimeException expected) {
        }
    }
}
