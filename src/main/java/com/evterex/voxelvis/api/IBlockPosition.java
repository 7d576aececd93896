/*
 * Platform-neutral block position: integer block coordinates plus the wrapped world they belong
 * to.
 */
package com.evterex.voxelvis.api;

public interface IBlockPosition<TWorld> {
	
	IWorld<TWorld> getWorld();
	
	int getBlockX();
	
	int getBlockY();
	
	int getBlockZ();
	
}
