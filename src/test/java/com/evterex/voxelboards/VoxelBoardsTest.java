/*
 * Checks the wiki board module end to end: the URLs sent on join, and text pages served from the
 * voxelboards folder on request.
 */
package com.evterex.voxelboards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelBoardsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void joiningPlayerGetsTheUrlsAndPagesAreAnswered() throws Exception {
        StandIn server = new StandIn(folder.getRoot(), "config.yml", "voxelboards:\n  enabled: true\n  wikiurl: http://w/\n  wikiapiurl: http://a/\n",
                "voxelboards/Home.txt", "Welcome to the server", "secret.txt", "hidden");
        // The four URL fields are joined with '|', and the two that are not configured stay empty.
        assertTrue(server.run("join Bob").contains("Bob <- VBURL http://w/|http://a/||"));
        assertEquals(Arrays.asList("Bob <- VBTEXT Home:Welcome to the server"), server.run("send Bob VBTEXT Home"));
        assertEquals(Arrays.asList("Bob <- VBTEXT Nowhere:\u00a74Page Nowhere not found"), server.run("send Bob VBTEXT Nowhere"));
        // secret.txt exists one folder above the pages, yet "../secret" is answered like any
        // missing page, so lookups stay inside the voxelboards folder.
        assertEquals(Arrays.asList("Bob <- VBTEXT ../secret:\u00a74Page ../secret not found"), server.run("send Bob VBTEXT ../secret"));
        server.stop();
    }
}
