package com.evterex.voxelvis.impl;

import com.evterex.voxelvis.RegionReplicationInfo;
import com.evterex.voxelvis.ShortCodes;
import com.evterex.voxelvis.api.IBlockPosition;
import com.evterex.voxelvis.api.IPlayer;
import com.evterex.voxelvis.api.IRegion;
import com.evterex.voxelvis.api.IWorld;

/**
 * Region state kept in a RegionReplicationInfo and sent to the owner. Every setter throws after
 * destroy(), and each change is sent at once unless the region is hidden.
 */
public abstract class AbstractRegion<TPlayer, TWorld> implements IRegion<TPlayer, TWorld> {

	/**
	 * The region's ID within the parent (aka owning player).
	 */
	private int id;

	/**
	 * Determines whether or not the region should be displayed to the player.
	 */
	private boolean visible = true;

	/**
	 * The owner of this region.
	 */
	private IPlayer<TPlayer> owner;

	/**
	 * The owning player's name of this region.
	 */
	private String ownerName;

	/**
	 * The region's information.
	 */
	private RegionReplicationInfo info;

	/**
	 * The world's hash.
	 */
	private String seed;

	/**
	 * Determines whether the first position was set.
	 */
	private boolean firstPosSet = false;

	/**
	 * Determines whether the second position was set.
	 */
	private boolean secondPosSet = false;

	/**
	 * If true, this region is destroyed and should be ignored by all parent collections.
	 */
	private boolean destroyed = false;

	public AbstractRegion(int id, IPlayer<TPlayer> owner) {
		this.id = id;
		this.owner = owner;
		this.ownerName = owner.getName();
		// The info carries the same id that the VVDELE and VVHIDE messages send.
		this.info = new RegionReplicationInfo(id);
	}

	public int getId() {
		return id;
	}

	public String getPlayerName() {
		return ownerName;
	}

	@Override
	public IPlayer<TPlayer> getOwner() {
		return owner;
	}

	@Override
	public void setOwner(IPlayer<TPlayer> owner) {
		// destroyRegion finds this region through ownerName, so an owner with a different name
		// moves the lookup to that name's map. Nothing is resent here.
		this.owner = owner;
		this.ownerName = owner.getName();
	}

	@Override
	public String getRegionLabel() {
		return info.getLabel();
	}

	@Override
	public void setRegionLabel(String label) {
		// The label is only stored; it reaches the player with the next send.
		info.setLabel(label);
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void destroy() {
		this.destroyed = true;
		// The delete message is sent even when the region is hidden.
		sendMessageTo(owner.getPlayer(), ShortCodes.VVDELE, this.id);
	}

	@Override
	public void sendToPlayer() {
		// Hidden regions send nothing. Changes still build up in info and go out when the region
		// is shown again.
		if (!visible) {
			return;
		}

		sendMessageTo(owner.getPlayer(), ShortCodes.VVREGN, info);
	}

	@Override
	public void setRegion(int x1, int y1, int z1, int x2, int y2, int z2, IWorld<TWorld> world, String hexColour) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// Both corners count as set, so later single-corner updates keep the other corner.
		this.firstPosSet = true;
		this.secondPosSet = true;

		// Also kept in the field, so showing the region again after a hide can restore the hash in
		// info.
		this.seed = getHash(world);
		info.setExtents(x1, y1, z1, x2, y2, z2);
		info.setSeed(this.seed);
		info.setColour(hexColour);

		sendToPlayer();
	}

	@Override
	public void setRegionColour(String hexColour) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// Only the colour changes; the extents and world stay as they were.
		info.setColour(hexColour);

		sendToPlayer();
	}

	@Override
	public void setRegionExtents(int x1, int y1, int z1, int x2, int y2, int z2, IWorld<TWorld> world) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		this.firstPosSet = true;
		this.secondPosSet = true;

		this.seed = getHash(world);
		info.setExtents(x1, y1, z1, x2, y2, z2);
		info.setSeed(this.seed);

		sendToPlayer();
	}


	@Override
	public void setRegionExtents(IBlockPosition<TWorld> loc1, IBlockPosition<TWorld> loc2) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// Both corners must be present and must return the same IWorld object, compared by
		// reference rather than by hash.
		if (loc1 == null || loc2 == null || loc1.getWorld() != loc2.getWorld()) {
			throw new IllegalArgumentException("Invalid locations specified in setRegionExtents()");
		}
		this.firstPosSet = true;
		this.secondPosSet = true;

		this.seed = getHash(loc1.getWorld());
		info.setExtents(loc1.getBlockX(), loc1.getBlockY(), loc1.getBlockZ(), loc2.getBlockX(), loc2.getBlockY(), loc2.getBlockZ());
		info.setSeed(this.seed);

		sendToPlayer();
	}

	@Override
	public void setRegionFirstPosition(int x, int y, int z, IWorld<TWorld> world) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		this.firstPosSet = true;

		this.seed = getHash(world);

		// The first corner is written to the min fields as given.
		info.setMinX(x);
		info.setMinY(y);
		info.setMinZ(z);

		// no second position set? just use the first one twice then
		if (!secondPosSet) {
			// Example: a first corner of (5,64,5) with no second corner gives a one-block region
			// from (5,64,5) to (5,64,5).
			info.setMaxX(x);
			info.setMaxY(y);
			info.setMaxZ(z);
		}

		// Unlike the second-position setters, this one may move the region to another world.
		info.setSeed(this.seed);

		sendToPlayer();
	}

	@Override
	public void setRegionFirstPosition(IBlockPosition<TWorld> loc) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		this.firstPosSet = true;

		this.seed = getHash(loc.getWorld());

		info.setMinX(loc.getBlockX());
		info.setMinY(loc.getBlockY());
		info.setMinZ(loc.getBlockZ());

		// no second position set? just use the first one twice then
		if (!secondPosSet) {
			info.setMaxX(loc.getBlockX());
			info.setMaxY(loc.getBlockY());
			info.setMaxZ(loc.getBlockZ());
		}

		info.setSeed(this.seed);

		sendToPlayer();
	}

	@Override
	public void setRegionSecondPosition(int x, int y, int z) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// Marked as set even when no packet goes out, so a later first position keeps these max
		// values.
		this.secondPosSet = true;

		info.setMaxX(x);
		info.setMaxY(y);
		info.setMaxZ(z);

		// nothing set yet? don't bother sending the packet
		if (firstPosSet) {
			sendToPlayer();
		}
	}

	@Override
	public void setRegionSecondPosition(IBlockPosition<TWorld> loc) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// The second corner must be in the region's current world, compared by hash, once it has
		// one.
		String seed = getHash(loc.getWorld());
		if (this.seed != null && !this.seed.equals(seed)) {
			throw new IllegalArgumentException("Invalid locations specified in setRegionSecondPosition(), second location is in a different world!");
		}

		this.secondPosSet = true;

		info.setMaxX(loc.getBlockX());
		info.setMaxY(loc.getBlockY());
		info.setMaxZ(loc.getBlockZ());

		// nothing set yet? don't bother sending the packet
		if (firstPosSet) {
			sendToPlayer();
		}
	}

	@Override
	public void setRegionVisibility(boolean visible) {
		if (destroyed) {
			throw new RuntimeException("The specified region was already destroyed");
		}

		// Unchanged visibility sends no message.
		if (visible == this.visible) {
			return;
		}

		this.visible = visible;

		if (visible) {
			// Restores the hash from the field, because hiding cleared it in info.
			info.setSeed(seed);

			sendToPlayer();
		} else {
			// The seed in info stays cleared while hidden; the hide message carries only the id.
			info.setSeed(null);
			sendMessageTo(owner.getPlayer(), ShortCodes.VVHIDE, this.id);
		}
	}

	/**
	 * Subclasses may override this to change how a world maps to its hash.
	 */
	protected String getHash(IWorld<TWorld> world) {
		return world.getHash();
	}

	/**
	 * Receives whatever the owner's getPlayer returns; the Bukkit wrapper returns null for an
	 * offline player.
	 */
	protected abstract void sendMessageTo(TPlayer player, String shortCode, Object payload);
	
}
