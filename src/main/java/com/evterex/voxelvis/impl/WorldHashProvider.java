/*
 * Holds one global hash provider: every subclass constructor registers its instance, so the most
 * recently built one wins, and getRegisteredProvider returns null until one has been built.
 */
package com.evterex.voxelvis.impl;

public abstract class WorldHashProvider {

	private static WorldHashProvider registeredProvider;

	protected WorldHashProvider() {
		registeredProvider = this;
	}

	public static WorldHashProvider getRegisteredProvider() {
		return registeredProvider;
	}

	public abstract String getWorldHash(long seed);

}
