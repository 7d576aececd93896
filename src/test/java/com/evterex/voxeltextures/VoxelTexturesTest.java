/*
 * Tests the texture-region module against a regions.xml with one world, one pack and one region.
 * Editors join with every edit permission, and each edit is checked through the VTREGN XML that
 * VTGET returns. The file covers the join sequence, add, set, rename and delete for packs, worlds
 * and regions, permission checks, surviving restarts, keeping an unreadable file, corner editing
 * through VTPOS, and Region3D parsing on its own. Names are matched without regard to case. Pack
 * names are stored in lower case, while world and region names keep the case given.
 */
package com.evterex.voxeltextures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;
import com.evterex.common.voxeltextures.struct.Region3D;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelTexturesTest {

    /**
     * VoxelTexturesListener.getHash(12345).
     */
    private static final String HASH = "827ccb0eea8a706c4c34a16891f84e7b";

    /**
     * The world's seed is written raw, but the region's extents name the world by HASH. The region
     * runs from (0,60,0) to (10,70,10) and uses the pack medieval.
     */
    private static final String REGIONS = "<config xmlns:r=\"http://regions.evterex.com/xmlns/regions\" xmlns:w=\"http://regions.evterex.com/xmlns/worlds\""
            + " xmlns:tp=\"http://regions.evterex.com/xmlns/texturepack\">"
            + "<w:worlds><w:world name=\"Overworld\"><w:seed>12345</w:seed><w:dimension>0</w:dimension></w:world></w:worlds>"
            + "<tp:packs><tp:pack name=\"medieval\"><tp:filename>medieval.*</tp:filename></tp:pack></tp:packs>"
            + "<r:regions><r:region name=\"castle\"><r:extents>[" + HASH + ",(0,60,0),(10,70,10)]</r:extents><r:pack>medieval</r:pack></r:region></r:regions>"
            + "</config>";

    /**
     * Carries the admin flag, pack and world editing, every region, and the castle region by name.
     */
    private static final String EDITOR = "join Ed voxeltextures.admin voxeltextures.edit.texturepacks voxeltextures.edit.worlds"
            + " voxeltextures.edit.regions.* voxeltextures.edit.regions.castle";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandIn server;

    @Before
    public void start() throws Exception {
        // Every test starts from this config and file. The world command creates a world named
        // "world" with seed 12345, which is the seed that HASH is computed from.
        server = new StandIn(folder.getRoot(), "config.yml", "voxeltextures:\n  enabled: true\n", "regions.xml", REGIONS);
        server.run("world world 12345");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The one VTREGN line of the output.
     */
    private static String regions(List<String> output) {
        // Fails if the output has more than one VTREGN line for Ed or Bob, and returns null if it
        // has none.
        String found = null;
        for (String line : output) {
            if (line.startsWith("Ed <- VTREGN ") || line.startsWith("Bob <- VTREGN ")) {
                assertEquals(null, found);
                found = line;
            }
        }
        return found;
    }

    @Test
    public void adminJoiningGetsTheWorldAndTheLoadedRegions() throws Exception {
        List<String> output = server.run(EDITOR);
        // The join begins with the world hash, the world name and then the admin flag, in that
        // order.
        assertEquals(Arrays.asList("Ed <- VTHASH " + HASH, "Ed <- VWNAME world", "Ed <- VTADMI null"), output.subList(0, 3));
        String xml = regions(output);
        // The world's seed goes out as its hash, not the raw 12345.
        assertTrue(xml, xml.contains("<w:world name=\"Overworld\"><w:seed>" + HASH + "</w:seed><w:dimension>0</w:dimension>"));
        assertTrue(xml, xml.contains("<tp:pack name=\"medieval\">"));
        assertTrue(xml, xml.contains("<r:region name=\"castle\"><r:extents>[" + HASH + ",(0,60,0),(10,70,10)]</r:extents><r:pack>medieval</r:pack>"));
    }

    @Test
    public void addSavesPacksAndWorldsAndAddsRegions() throws Exception {
        server.run(EDITOR);
        String xml = regions(server.run("send Ed VTADD type=pack&name=Modern&regex=modern.*&url=http://packs.example/m.zip"));
        // The pack name "Modern" is stored in lower case, and the url is kept.
        assertTrue(xml, xml.contains("<tp:pack name=\"modern\"><tp:filename>modern.*</tp:filename><tp:url>http://packs.example/m.zip</tp:url>"));
        xml = regions(server.run("send Ed VTADD type=world&name=Nether&hash=abc"));
        // The world keeps its case, and with no dimension given it is stored as any.
        assertTrue(xml, xml.contains("<w:world name=\"Nether\"><w:seed>abc</w:seed><w:dimension>any</w:dimension>"));
        // Adding a world saves regions.xml at once.
        assertTrue(server.read("regions.xml").contains("<w:world name=\"Nether\">"));

        // Adding a region sends no reply. Its corners (5,5,5) and (1,1,1) are stored as minimum
        // (1,1,1) and maximum (5,5,5).
        assertEquals(Arrays.asList(), server.run("send Ed VTADD type=region&name=tower&region=[abc,(5,5,5),(1,1,1)]"));
        xml = regions(server.run("send Ed VTGET"));
        assertTrue(xml, xml.contains("<r:region name=\"tower\"><r:extents>[abc,(1,1,1),(5,5,5)]</r:extents>"));
    }

    @Test
    public void addWithoutPermissionChangesNothing() throws Exception {
        String before = regions(server.run("join Bob voxeltextures.admin"));
        // Bob has only the admin flag, so all three adds are ignored without any reply, and the
        // next VTGET is unchanged.
        assertEquals(Arrays.asList(), server.run("send Bob VTADD type=pack&name=Modern&regex=modern.*&url=",
                "send Bob VTADD type=world&name=Nether&hash=abc", "send Bob VTADD type=region&name=tower&region=[abc,(5,5,5),(1,1,1)]"));
        assertEquals(before, regions(server.run("send Bob VTGET")));
    }

    @Test
    public void setDeleteAndRenameChangeWhatTheNextGetReturns() throws Exception {
        // Ed also holds the region permission for the name keep, the name castle is renamed to
        // below.
        server.run(EDITOR + " voxeltextures.edit.regions.keep", "send Ed VTADD type=world&name=Nether&hash=abc");
        // The world is found as "overworld" although it was saved as "Overworld". The region's
        // pack is set to modern, a name with no pack behind it, and VTGET still returns it as
        // given.
        server.run("send Ed VTSET type=pack&name=medieval&regex=castle.*&url=http://packs.example/c.zip",
                "send Ed VTSET type=world&name=overworld&dimension=any", "send Ed VTSET type=region&name=castle&region=[abc,(1,2,3),(4,5,6)]&pack=modern");
        String xml = regions(server.run("send Ed VTGET"));
        assertTrue(xml, xml.contains("<tp:filename>castle.*</tp:filename><tp:url>http://packs.example/c.zip</tp:url>"));
        assertTrue(xml, xml.contains("<w:seed>" + HASH + "</w:seed><w:dimension>any</w:dimension>"));
        assertTrue(xml, xml.contains("<r:extents>[abc,(1,2,3),(4,5,6)]</r:extents><r:pack>modern</r:pack>"));

        // The pack's new name is lower-cased to "old". The world found as "nether" takes the name
        // "Hell" with its case kept.
        server.run("send Ed VTREN type=pack&name=medieval&newname=Old", "send Ed VTREN type=world&name=nether&newname=Hell",
                "send Ed VTREN type=region&name=castle&newname=keep");
        xml = regions(server.run("send Ed VTGET"));
        assertTrue(xml, xml.contains("<tp:pack name=\"old\">") && xml.contains("<w:world name=\"Hell\">") && xml.contains("<r:region name=\"keep\">"));
        assertFalse(xml, xml.contains("medieval\">") || xml.contains("Nether") || xml.contains("castle\">"));

        // Deletion also finds items by lower-case name.
        server.run("send Ed VTDEL type=pack&name=old", "send Ed VTDEL type=world&name=hell", "send Ed VTDEL type=region&name=keep");
        xml = regions(server.run("send Ed VTGET"));
        // Emptied collections serialise as self-closing elements. The world Overworld remains.
        assertTrue(xml, xml.contains("<tp:packs/>") && xml.contains("<r:regions/>"));
        assertFalse(xml, xml.contains("Hell"));
    }

    @Test
    public void wildcardRegionIsStillThereAfterARestart() throws Exception {
        // The hash names no known world, so the region applies to all worlds.
        server.run(EDITOR, "send Ed VTADD type=region&name=everywhere&region=[unknownhash,(1,2,3),(4,5,6)]");
        server.stop();
        // No files are passed: the saved config.yml and regions.xml from the first run are read
        // again.
        server = new StandIn(folder.getRoot());
        String xml = regions(server.run(EDITOR));
        // A region for all worlds serialises with an empty hash before the first corner.
        assertTrue(xml, xml.contains("<r:region name=\"everywhere\"><r:extents>[,(1,2,3),(4,5,6)]</r:extents>"));
    }

    @Test
    public void renamedPackStaysTheRegionsPack() throws Exception {
        // "Medieval" matches the pack saved as medieval, and the new name "HD" is stored as hd.
        server.run(EDITOR, "send Ed VTREN type=pack&name=Medieval&newname=HD");
        String xml = regions(server.run("send Ed VTGET"));
        // The region follows the rename and now names hd as its pack.
        assertTrue(xml, xml.contains("<r:region name=\"castle\"><r:extents>[" + HASH + ",(0,60,0),(10,70,10)]</r:extents><r:pack>hd</r:pack>"));
    }

    @Test
    public void regionsFileThatCannotBeReadIsNotSavedOver() throws Exception {
        // One file is cut off mid-document, and the other has a coordinate too large for an int.
        String[] files = { "<config><w:worlds>", REGIONS.replace("(0,60,0)", "(99999999999,60,0)") };
        for (String file : files) {
            server.stop();
            server = new StandIn(folder.getRoot(), "regions.xml", file);
            server.run(EDITOR, "send Ed VTADD type=pack&name=Modern&regex=modern.*&url=");
            // Edits still apply in memory although the file could not be read.
            assertTrue(regions(server.run("send Ed VTGET")).contains("<tp:pack name=\"modern\">"));
            server.stop();
            // On stop the unreadable file is left exactly as it was instead of being saved over.
            assertEquals(file, server.read("regions.xml"));
        }
        // A new server is started so that @After has one to stop.
        server = new StandIn(folder.getRoot());
    }

    @Test
    public void editorSelectsAndMovesARegionCorner() throws Exception {
        server.run(EDITOR, "join Bob");
        // A corner move or select without a region, and a select by Bob, who lacks edit
        // permission, produce no output.
        assertEquals(Arrays.asList(), server.run("send Ed VTPOS action=p1&x=1&y=2&z=3", "send Ed VTPOS action=select",
                "send Bob VTPOS action=select&region=castle"));
        // Selecting castle sends its VVREGN state. Moving the first corner sends it again. Viewing
        // an unknown region sends nothing, which is why exactly two lines are expected.
        List<String> output = server.run("send Ed VTPOS action=select&region=castle", "send Ed VTPOS action=p1&region=castle&x=-5&y=50&z=3",
                "send Ed VTPOS action=view&region=nowhere");
        assertEquals(2, output.size());
        assertTrue(output.get(0), output.get(0).startsWith("Ed <- VVREGN RegionReplicationInfo{id="));
        // Only the first corner moves to (-5,50,3); the second keeps (10,70,10).
        assertTrue(output.get(1), output.get(1).endsWith(", label=castle, minX=-5, minY=50, minZ=3, maxX=10, maxY=70, maxZ=10, seed=" + HASH + ", colour=00FF00}"));
        assertTrue(regions(server.run("send Ed VTGET")).contains("[" + HASH + ",(-5,50,3),(10,70,10)]"));
    }

    @Test
    public void serialisedRegionComesBackInItsWorld() {
        // The manager is built directly on the folder, without going through the server.
        ServerRegionManager manager = new ServerRegionManager(folder.getRoot(), Logger.getAnonymousLogger());
        manager.addWorld("Overworld", HASH);
        Region3D region = Region3D.parse(manager, "[" + HASH + ",(5,0,9),(1,3,2)]");
        // Parsing orders the corners, so (5,0,9) and (1,3,2) serialise as (1,0,2) and (5,3,9).
        assertEquals("[" + HASH + ",(1,0,2),(5,3,9)]", region.serialise());
        // Parsing the serialised form resolves the hash to the same world object that the
        // lower-case name lookup returns.
        assertSame(manager.getWorld("overworld"), Region3D.parse(manager, region.serialise()).getWorld());
        // An unknown hash resolves to the all-worlds world instead of failing.
        assertTrue(Region3D.parse(manager, "[unknown,(0,0,0),(1,1,1)]").getWorld().isAllWorlds());
    }
}
