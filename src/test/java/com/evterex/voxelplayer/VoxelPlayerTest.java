/*
 * Checks the codes the player module sends on join. DISVPC reflects disableserverchat, DISBBL
 * reflects disablebubbles, and PLRSCL is sent only to holders of voxelplayerscale.admin. The other
 * modules are switched off so these codes are the whole output.
 */
package com.evterex.voxelplayer;

import static org.junit.Assert.assertEquals;

import com.evterex.StandIn;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void joiningPlayerIsToldWhatIsDisabledAndWhetherTheyMayScale() throws Exception {
        StandIn server = new StandIn(folder.newFolder(), "config.yml",
                "voxelget:\n  enabled: false\nvoxelvisualiser:\n  enabled: false\nvoxelplayer:\n  disableserverchat: true\n  disablebubbles: true\n");
        assertEquals(Arrays.asList("Bob <- DISVPC null", "Bob <- DISBBL null", "Bob <- PLRSCL null"), server.run("join Bob voxelplayerscale.admin"));
        // Without the scale permission only the two disable codes arrive.
        assertEquals(Arrays.asList("Cat <- DISVPC null", "Cat <- DISBBL null"), server.run("join Cat"));
        server.stop();

        server = new StandIn(folder.newFolder(), "config.yml", "voxelget:\n  enabled: false\nvoxelvisualiser:\n  enabled: false\n");
        // With both disable settings left at their defaults, only the scale code remains.
        assertEquals(Arrays.asList("Bob <- PLRSCL null"), server.run("join Bob voxelplayerscale.admin"));
        server.stop();

        server = new StandIn(folder.newFolder(), "config.yml", "voxelget:\n  enabled: false\nvoxelvisualiser:\n  enabled: false\n"
                + "voxelplayer:\n  enabled: false\n  disableserverchat: true\n");
        // With the module disabled nothing is sent, even though disableserverchat is true.
        assertEquals(Arrays.asList(), server.run("join Bob voxelplayerscale.admin"));
        server.stop();
    }
}
