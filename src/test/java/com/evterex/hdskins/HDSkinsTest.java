/*
 * Checks that a joining player receives the configured cape URL as CAPESU, and receives nothing
 * when the URL is empty. Each case gets a fresh folder so the two configs never meet.
 */
package com.evterex.hdskins;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HDSkinsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void joiningPlayerGetsTheCapeUrlUnlessItIsEmpty() throws Exception {
        StandIn server = new StandIn(folder.newFolder(), "config.yml", "servercapes:\n  enabled: true\n  url: http://capes.example/\n");
        assertTrue(server.run("join Bob").contains("Bob <- CAPESU http://capes.example/"));
        server.stop();

        // An empty URL suppresses the CAPESU message entirely rather than sending it with no
        // value.
        server = new StandIn(folder.newFolder(), "config.yml", "servercapes:\n  enabled: true\n  url: ''\n");
        assertFalse(server.run("join Bob").toString().contains("CAPESU"));
        server.stop();
    }
}
