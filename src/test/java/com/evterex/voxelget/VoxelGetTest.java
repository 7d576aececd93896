/*
 * Tests the item-giving module: the codes sent on join per permission, the give, delete-slot and
 * clear messages against the inventory, and the config blacklist with admin toggling and saving.
 * Each test starts a server with the visualiser off, so join output holds only this module's
 * codes.
 */
package com.evterex.voxelget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelGetTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandIn server;

    @Before
    public void start() throws Exception {
        // The blacklist mixes item names, a numeric id and a name with a data value after '!'.
        server = new StandIn(folder.getRoot(), "config.yml", "voxelvisualiser:\n  enabled: false\nvoxelget:\n  blacklist: tnt,7,wool!14\n");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String inventory(String name) throws Exception {
        String shown = server.run("show " + name).get(0);
        // Keeps only the text after " inventory", which is empty when the player holds nothing.
        return shown.substring(shown.indexOf(" inventory") + " inventory".length());
    }

    @Test
    public void joinCodesFollowPermissions() throws Exception {
        // Every player gets DLSTAC. Admins get VGADMN instead of VGASST, and the delete permission
        // alone also earns VGASST.
        assertEquals(Arrays.asList("Ann <- DLSTAC null", "Ann <- VGADMN null"), server.run("join Ann voxelget.admin voxelget.assisted"));
        assertEquals(Arrays.asList("Ben <- DLSTAC null", "Ben <- VGASST null"), server.run("join Ben voxelget.assisted"));
        assertEquals(Arrays.asList("Cat <- DLSTAC null", "Cat <- VGASST null"), server.run("join Cat voxelget.delete"));
        assertEquals(Arrays.asList("Dan <- DLSTAC null"), server.run("join Dan"));
    }

    @Test
    public void giveDeleteAndClearWorkOnTheInventory() throws Exception {
        server.run("join Ben voxelget.assisted", "join Cat voxelget.delete", "join Dan");
        // 16 and 60 stone make 76: the first slot fills to 64 and the remaining 12 go to slot 2,
        // since slot 1 holds planks. The 9999 planks are capped at one stack of 64. Dan lacks
        // permission and gets nothing.
        server.run("send Ben VGGIVE stone!0x16", "send Ben VGGIVE planks!2x9999", "send Ben VGGIVE stone!0x60", "send Dan VGGIVE stone!0x16");
        assertEquals(" 0:STONE!0x64 1:WOOD!2x64 2:STONE!0x12", inventory("Ben"));
        assertEquals("", inventory("Dan"));
        // With only the delete permission, a give turns into a chat /give command. The malformed
        // "stone!0x16x" produces nothing.
        assertEquals(Arrays.asList("Cat chat: /give Cat stone 16 0"), server.run("send Cat VGGIVE stone!0x16", "send Cat VGGIVE stone!0x16x"));

        server.run("send Ben DLSTAC 1", "send Dan DLSTAC 0");
        assertEquals(" 0:STONE!0x64 2:STONE!0x12", inventory("Ben"));
        server.run("send Ben VGCLRI");
        assertEquals("", inventory("Ben"));
    }

    @Test
    public void blacklistFromConfigIsEnforcedAndAdminsToggleIt() throws Exception {
        server.run("join Ann voxelget.admin voxelget.assisted", "join Ben voxelget.assisted");
        List<String> refused = server.run("send Ben VGGIVE tnt!0x1", "send Ben VGGIVE bedrock!0x1", "send Ben VGGIVE wool!14x1");
        assertEquals(Arrays.asList("Ben chat: \u00a74Cannot issue item \u00a7cTNT\u00a74, no permission", "Ben chat: \u00a74Cannot issue item \u00a7cBEDROCK\u00a74, no permission",
                "Ben chat: \u00a74Cannot issue item \u00a7cWOOL\u00a74, no permission"), refused);
        // Only wool with data 14 is listed, so plain wool passes. The admin is given tnt despite
        // the blacklist.
        server.run("send Ben VGGIVE wool!0x1", "send Ann VGGIVE tnt!0x1");
        assertEquals(" 0:WOOL!0x1", inventory("Ben"));
        assertEquals(" 0:TNT!0x1", inventory("Ann"));

        List<String> list = server.run("send Ann VGBLAK");
        assertEquals(1, list.size());
        // The entries' order is not fixed, hence a pattern.
        assertTrue(list.get(0), list.get(0).matches("Ann <- VGBLAK (minecraft:(tnt|bedrock|wool!14),?){3}"));
        // A non-admin gets no list and cannot change it.
        assertEquals(Arrays.asList(), server.run("send Ben VGBLAK", "send Ben VGDENY stone!0x1"));

        // VGDENY toggles an entry: listed tnt is removed and unlisted stone!3 is added. Each
        // toggle answers with the whole list, so the second line is the final state.
        list = server.run("send Ann VGDENY tnt!0x1", "send Ann VGDENY stone!3x1");
        assertTrue(list.get(1), list.get(1).matches("Ann <- VGBLAK (minecraft:(bedrock|wool!14|stone!3),?){3}"));
        server.run("send Ben VGGIVE tnt!0x1", "send Ben VGGIVE stone!3x1");
        assertEquals(" 0:WOOL!0x1 1:TNT!0x1", inventory("Ben"));
        server.stop();
        // Stopping writes the toggled blacklist back into config.yml.
        assertTrue(server.read("config.yml"), server.read("config.yml").matches("(?s).*blacklist: (minecraft:(bedrock|wool!14|stone!3),?){3}\n.*"));
        // Restarted so @After has a running server to stop.
        server = new StandIn(folder.getRoot());
    }
}
