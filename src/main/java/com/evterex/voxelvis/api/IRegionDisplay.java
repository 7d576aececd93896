package com.evterex.voxelvis.api;

/**
 * Creates and removes regions for each player; destroying a region also notifies its owner.
 */
public interface IRegionDisplay<TPlayer, TWorld> {

	/**
	 * Adds a new region to the owning player and returns that region.
	 */
	IRegion<TPlayer, TWorld> addRegion(IPlayer<TPlayer> player);

	/**
	 * Destroys the specified region.
	 * 
	 * @param region
	 *            to destroy
	 */
	void destroyRegion(IRegion<TPlayer, TWorld> region);

}
