/*
 * Adapts a Bukkit world and integer block coordinates to IBlockPosition, either from explicit
 * values or from a Location's block coordinates. The world is wrapped in a new BukkitWorld for
 * each instance, and every field is fixed at construction.
 */
package com.evterex.voxelvis;

import com.evterex.voxelvis.api.IBlockPosition;
import com.evterex.voxelvis.api.IWorld;

import org.bukkit.Location;
import org.bukkit.World;

public class BukkitBlockPosition implements IBlockPosition<World> {

	private final IWorld<World> world;
	private final int blockX;
	private final int blockY;
	private final int blockZ;

	public BukkitBlockPosition(World world, int blockX, int blockY, int blockZ) {
		this.world = new BukkitWorld(world);
		this.blockX = blockX;
		this.blockY = blockY;
		this.blockZ = blockZ;
	}

	/**
	 * Location's block getters floor the double coordinates, so an x of -0.5 becomes block -1.
	 */
	public BukkitBlockPosition(Location loc) {
		this.world = new BukkitWorld(loc.getWorld());
		this.blockX = loc.getBlockX();
		this.blockY = loc.getBlockY();
		this.blockZ = loc.getBlockZ();
	}

	@Override
	public IWorld<World> getWorld() {
		return world;
	}

	@Override
	public int getBlockX() {
		return blockX;
	}

	@Override
	public int getBlockY() {
		return blockY;
	}

	@Override
	public int getBlockZ() {
		return blockZ;
	}

}
