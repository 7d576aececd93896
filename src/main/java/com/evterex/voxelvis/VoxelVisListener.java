/*
 * Hooks the region display into the VoxelModPack plugin as a module and as a Bukkit event
 * listener. init must run before onEnable, because onEnable logs through the logger that init
 * stores. On join and on world change, the player is sent a VTHASH message with a hash of their
 * world's seed; on join, that player's stored regions are also replayed. Both handlers do nothing
 * when the config disables the module or when VoxelTexturesListener reports itself enabled.
 */
package com.evterex.voxelvis;

import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.server.VoxelPacketServer;
import com.evterex.voxeltextures.VoxelTexturesListener;
import com.evterex.voxelvis.api.IPlayer;
import com.evterex.voxelvis.impl.AbstractRegion;
import com.evterex.voxelvis.impl.RegionProvider;

import java.util.logging.Logger;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class VoxelVisListener extends RegionProvider<Player, World> implements VoxelModPackModule {

	/**
	 * Static, so region ids come from one counter shared by every listener instance and every
	 * player; each createRegion call takes the next value.
	 */
	private static int nextRegionId = 0;

	private Logger log;

	/**
	 * If true, Voxel* functions will function normally.
	 */
	private boolean enabled;

	@Override
	public void init(VoxelModPackPlugin parentPlugin) {
		this.log = parentPlugin.getLogger();
	}

	@Override
	public void onEnable(VoxelModPackPlugin parentPlugin) {
		// Defaults to true when the config option is absent; the listeners are registered either
		// way, and each handler checks the flag itself.
		enabled = parentPlugin.getConfigOption("voxelvisualiser.enabled", true);

		parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);
		if (enabled) {
			log.info("VoxelVisualiser functions are ENABLED");
		}
	}

	@Override
	public void onDisable(VoxelModPackPlugin parentPlugin) {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
		if (!enabled || VoxelTexturesListener.isVoxelTexturesEnabled()) {
			return;
		}

		Player player = event.getPlayer();
		try {
			VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VTHASH, VoxelTexturesListener.getHash(player.getWorld().getSeed()), null);
		} catch (Exception e) {
		}
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlayerJoin(PlayerJoinEvent event) {
		if (!enabled || VoxelTexturesListener.isVoxelTexturesEnabled()) {
			return;
		}

		Player player = event.getPlayer();
		try {
			VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VTHASH, VoxelTexturesListener.getHash(player.getWorld().getSeed()), null);
		} catch (Exception e) {
		}

		try {
			if(player != null) {
				// A new BukkitPlayer wrapper is passed so that each stored region is rebound to
				// this session's Player before it is resent.
				sendRegionsToPlayer(new BukkitPlayer(player));
			}
		} catch (Exception e) {
			log.warning("Cannot send the regions to " + player.getName() + ": " + e);
		}
	}

	@Override
	protected AbstractRegion<Player, World> createRegion(IPlayer<Player> player) {
		return new BukkitRegion(nextRegionId++, player);
	}

}
