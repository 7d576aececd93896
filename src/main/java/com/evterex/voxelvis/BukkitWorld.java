/*
 * Wraps a Bukkit World for IWorld, remembering it by UID, and derives the region hash from the
 * world seed.
 */
package com.evterex.voxelvis;

import com.evterex.voxelvis.api.IWorld;
import com.evterex.voxelvis.impl.WorldHashProvider;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class BukkitWorld implements IWorld<World> {
	
	private final UUID worldId;
	
	private WeakReference<World> world;
	
	public BukkitWorld(World world) {
		this.worldId = world.getUID();
		this.world = new WeakReference<World>(world);
	}

	@Override
	public String getHash() {
		// Until some WorldHashProvider has been constructed, every world gets the same hash "all";
		// after that, the provider maps the seed to a hash.
		WorldHashProvider hashProvider = WorldHashProvider.getRegisteredProvider();
		if (hashProvider != null) {
			return hashProvider.getWorldHash(getWorld().getSeed());
		} else {
			return "all";
		}
	}

	@Override
	public World getWorld() {
		World world = this.world.get();
		// A cleared weak reference is refilled by looking the world up again by UID.
		if (world == null) {
			world = Bukkit.getWorld(worldId);
			this.world = new WeakReference<World>(world);
		}
		return world;
	}

}
