/*
 * Sends a configured cape URL to each joining player over the VoxelPacket channel when the
 * servercapes feature is on. init must run before onEnable so the logger exists for the enable
 * message. onEnable registers the join listener and reads the config, and onPlayerJoin reads the
 * resulting enabled flag and URL on every join.
 */
package com.evterex.hdskins;

import com.evterex.voxelmodpack.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerJoinEvent;

public class HDSkinsListener implements VoxelModPackModule
{
    private Logger log;
    private boolean enabled = false;
    
    private String capesURL = "http://skins.cape-host.example/capes/";

    @Override
    public void init(VoxelModPackPlugin parentPlugin)
    {
        this.log = parentPlugin.getLogger();
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin)
    {
        parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);

        // Defaults to false, so the feature stays off unless the config turns it on.
        this.enabled = parentPlugin.getConfigOption("servercapes.enabled", false);
        
        this.capesURL = parentPlugin.getConfigOption("servercapes.url", "http://skins.cape-host.example/capes/");

        // An empty URL turns the feature off even when the config enables it: enabled true with
        // url "" leaves enabled false.
        this.enabled &= (this.capesURL.length() > 0);

        if (enabled) this.log.info("Server capes functions are ENABLED");
    }

    @Override
    public void onDisable(VoxelModPackPlugin parentPlugin)
    {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        // The listener is registered even when the feature is disabled, so every join still
        // arrives here and is dropped at this check.
        if (!this.enabled)
            return;

        // Any failure while sending is swallowed, so a join is never interrupted by the cape
        // message.
        try
        {
            Player player = event.getPlayer();
            if (player != null)
            {
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.CAPE_SERVER_URL_SHORTCODE, this.capesURL, null);
            }
        }
        catch (Exception ex)
        {
        }
    }
}
