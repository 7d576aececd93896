/*
 * Module that reads three settings on enable and, when the module is enabled, registers itself for
 * join events. Each join then sends the player up to three flag messages with null payloads
 * through the shared VoxelPacketServer. Two of them depend on settings and one on the player's
 * scale permission. The packet server must exist by the time players join; VoxelPacketListener's
 * init creates it.
 */
package com.evterex.voxelplayer;

import com.evterex.voxelmodpack.PermissionsNodes;
import com.evterex.voxelmodpack.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * When enabled, tells each joining player's client whether server chat and chat bubbles are
 * disabled, and whether the player may scale players.
 */
public class VoxelPlayerListener implements VoxelModPackModule
{
    /**
     * Set in init; onEnable logs through it, so init must run first.
     */
    private Logger log;
    private boolean enabled;
    private boolean disableServerChat;
    private boolean disableBubbles;

    @Override
    public void init(VoxelModPackPlugin parentPlugin)
    {
        this.log = parentPlugin.getLogger();
    }

    @Override
    public void onEnable(VoxelModPackPlugin parentPlugin)
    {
        // The module is on unless the config turns it off, and both disable flags default to
        // false. All three are read again on each enable.
        this.enabled = parentPlugin.getConfigOption("voxelplayer.enabled", true);
        this.disableServerChat = parentPlugin.getConfigOption("voxelplayer.disableserverchat", false);
        this.disableBubbles = parentPlugin.getConfigOption("voxelplayer.disablebubbles", false);

        if (this.enabled)
        {
            // Registration happens only when enabled, so onPlayerJoin never runs for a disabled
            // module.
            parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);
            this.log.info("VoxelPlayer functions are ENABLED");
        }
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

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event)
    {
        Player player = event.getPlayer();

        // Send failures are ignored so the join goes on.
        try
        {
            // The flags stored at enable decide, so a config change takes effect only after the
            // module is enabled again. The three sends share one try block: one failed send skips
            // the rest, and a null packet server instance lands in the same catch.
            if (this.disableServerChat)
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.DISABLE_SERVER_CHAT_SHORTCODE, null, null);
            if (this.disableBubbles)
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.DISABLE_BUBBLE_SHORTCODE, null, null);
            // The permission the player holds at join time decides this message.
            if (player.hasPermission(PermissionsNodes.VOXELPLAYERSCALE_ADMIN))
                VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.PLAYER_SCALING_SHORTCODE, null, null);
        }
        catch (Exception ex)
        {
        }
    }
}
