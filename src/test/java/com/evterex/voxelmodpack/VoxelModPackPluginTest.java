/*
 * Checks the plug-in's lifecycle: it registers under its name, writes every module's default
 * settings to config.yml, and reads edited settings on the next start without overwriting them.
 * The server is stopped before config.yml is read, so the file holds what the plug-in saved.
 */
package com.evterex.voxelmodpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evterex.StandIn;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoxelModPackPluginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void enableWritesEachModulesDefaults() throws Exception {
        StandIn server = new StandIn(folder.getRoot());
        // The harness's plug-in is the instance registered with Bukkit under its name.
        assertSame(server.main.plugin, Bukkit.getPluginManager().getPlugin("VoxelModPackPlugin"));
        server.stop();

        FileConfiguration config = FileConfiguration.load(server.file("config.yml"));
        // The fallbacks oppose the expected values, so a missing key fails the assertion. Player,
        // flight, get and visualiser modules default to on; textures, boards and capes default to
        // off.
        assertTrue(config.getBoolean("voxelplayer.enabled", false));
        assertFalse(config.getBoolean("voxelplayer.disableserverchat", true));
        assertFalse(config.getBoolean("voxelplayer.disablebubbles", true));
        assertFalse(config.getBoolean("voxeltextures.enabled", true));
        assertFalse(config.getBoolean("voxelboards.enabled", true));
        assertEquals("http://en.wikipedia.org/wiki/", config.getString("voxelboards.wikiurl", null));
        assertEquals("", config.getString("voxelboards.imgurl", null));
        assertTrue(config.getBoolean("voxelflight.enabled", false));
        assertTrue(config.getBoolean("voxelget.enabled", false));
        assertEquals("", config.getString("voxelget.blacklist", null));
        assertTrue(config.getBoolean("voxelvisualiser.enabled", false));
        assertFalse(config.getBoolean("servercapes.enabled", true));
        assertEquals("http://skins.cape-host.example/capes/", config.getString("servercapes.url", null));
    }

    @Test
    public void changedConfigIsReadBackOnTheNextStart() throws Exception {
        // The first start only creates the default config. The second start reads it back.
        new StandIn(folder.getRoot()).stop();
        StandIn server = new StandIn(folder.getRoot());
        assertTrue(server.run("join Bob").contains("Bob <- DLSTAC null"));
        server.stop();

        // This plain text replacement depends on the saved layout putting "enabled: true" right
        // under "voxelget:".
        server.write("config.yml", server.read("config.yml").replace("voxelget:\n  enabled: true", "voxelget:\n  enabled: false"));
        server = new StandIn(folder.getRoot());
        assertFalse(server.run("join Bob").contains("Bob <- DLSTAC null"));
        server.stop();
        // Stopping saves the config again but keeps the edited value.
        assertTrue(server.read("config.yml").contains("voxelget:\n  enabled: false"));
    }
}
