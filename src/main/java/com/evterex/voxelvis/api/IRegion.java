package com.evterex.voxelvis.api;

/**
 * One player's visualised box, given by two corners in one world, plus a label, colour and
 * visibility.
 */
public interface IRegion<TPlayer, TWorld> {

	boolean isDestroyed();
	
	IPlayer<TPlayer> getOwner();
	
	/**
	 * Changing the owner redirects later messages but does not resend the region.
	 */
	void setOwner(IPlayer<TPlayer> owner);
	
	/**
	 * Will send the region to the player that owns it, if the region is visible.
	 */
	void sendToPlayer();

	void destroy();

	String getRegionLabel();

	void setRegionLabel(String label);

	/**
	 * Sets this region's details and sends an update to the owner of this region.
	 * 
	 * @param hexColour
	 *            in hex
	 */
	void setRegion(int x1, int y1, int z1, int x2, int y2, int z2, IWorld<TWorld> world, String hexColour);

	/**
	 * Sets the colour of this region in hex format.
	 */
	void setRegionColour(String hexColour);

	/**
	 * Sets the extents of this region.
	 */
	void setRegionExtents(int x1, int y1, int z1, int x2, int y2, int z2, IWorld<TWorld> world);

	/**
	 * Sets the extents of this region.
	 */
	void setRegionExtents(IBlockPosition<TWorld> loc1, IBlockPosition<TWorld> loc2);

	/**
	 * Sets the first "extents" bounding location (not the minimum one), sending the updated details to the region owner.
	 */
	void setRegionFirstPosition(int x, int y, int z, IWorld<TWorld> world);

	/**
	 * Sets the first "extents" bounding location (not the minimum one), sending the updated details to the region owner.
	 */
	void setRegionFirstPosition(IBlockPosition<TWorld> loc);

	/**
	 * Sets the second "extents" bounding location (not the maximum one), sending the updated details to the region owner if the first location is set.
	 */
	void setRegionSecondPosition(int x, int y, int z);

	/**
	 * Sets the second "extents" bounding location (not the maximum one), sending the updated details to the region owner if the first location is set.
	 */
	void setRegionSecondPosition(IBlockPosition<TWorld> loc);

	/**
	 * Marks the region as visible/not visible and sends the change to the owner.
	 */
	void setRegionVisibility(boolean visible);
}
