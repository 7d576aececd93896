/*
 * Platform-neutral world: a hash string that regions store as their seed, plus the platform's
 * world handle.
 */
package com.evterex.voxelvis.api;

public interface IWorld<TWorld> {

	String getHash();
	
	TWorld getWorld();
	
}
