/*
 * Platform-neutral player: a name that regions are keyed by, plus the platform's player handle.
 */
package com.evterex.voxelvis.api;

public interface IPlayer<TPlayer> {
	
	String getName();
	
	TPlayer getPlayer();
	
	
}
