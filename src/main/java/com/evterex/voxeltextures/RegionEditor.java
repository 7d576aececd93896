/*
 * Tracks, for one editing player, which mapping name is selected and one display region obtained
 * from the plug-in. displayRegion gets that region when it first needs it, then moves and relabels
 * the same region for each mapping shown, so only one box is visible at a time. The selected name
 * decides the box's colour.
 */
package com.evterex.voxeltextures;

import com.evterex.common.voxeltextures.struct.Region3D;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelvis.BukkitPlayer;
import com.evterex.voxelvis.BukkitWorld;
import com.evterex.voxelvis.api.IRegion;

import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * One editing player's view of the region mappings: the mapping they selected, and the one box
 * shown to them through the plug-in's region display.
 */
public class RegionEditor {

	private static final String ACTIVE_COLOUR = "00FF00";

	private static final String VIEWED_COLOUR = "FFFF00";

	private final ServerRegionManager regionManager;

	private final VoxelModPackPlugin plugin;

	private final Player player;

	/**
	 * Compared ignoring case with mapping names; null until set, which matches no mapping.
	 */
	private String activeRegionName;

	/*
	 * The displayed region, updated in place for each mapping shown.
	 */
	private IRegion<Player, World> region;

	public RegionEditor(ServerRegionManager regionManager, VoxelModPackPlugin plugin, Player player) {
		this.regionManager = regionManager;
		this.plugin = plugin;
		this.player = player;
	}

	public ServerRegionManager getRegionManager() {
		return regionManager;
	}

	public void setActiveRegionName(String name) {
		this.activeRegionName = name;
	}

	/*
	 * Shows the mapping's box labelled with its name, in the active colour when it is the
	 * selected mapping. Nothing is shown when no module provides region display.
	 */
	public void displayRegion(TexturePackRegionMapping mapping) {
		if (region == null) {
			// While the plug-in keeps returning null, each call asks again, so display starts once
			// a provider exists.
			region = plugin.addRegion(new BukkitPlayer(player));
			if (region == null) {
				return;
			}
		}

		Region3D extents = mapping.getRegion();
		// For example, active name "Spawn" and mapping "spawn" give the active colour.
		String colour = mapping.getName().equalsIgnoreCase(activeRegionName) ? ACTIVE_COLOUR : VIEWED_COLOUR;
		region.setRegionLabel(mapping.getName());
		// The box is placed in the player's world at display time, with the corners as the
		// Region3D gives them.
		region.setRegion(extents.getFirstPoint().x, extents.getFirstPoint().y, extents.getFirstPoint().z,
				extents.getSecondPoint().x, extents.getSecondPoint().y, extents.getSecondPoint().z,
				new BukkitWorld(player.getWorld()), colour);
	}
}
