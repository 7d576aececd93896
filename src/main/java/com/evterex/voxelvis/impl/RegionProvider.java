/*
 * Keeps every region in memory, grouped first by owner name and then by region id, and leaves
 * region creation to subclasses through createRegion. addRegion files a new region under its
 * owner, sendRegionsToPlayer rebinds and resends one player's regions, and destroyRegion notifies
 * the owner and removes the entry.
 */
package com.evterex.voxelvis.impl;

import com.evterex.voxelvis.api.IPlayer;
import com.evterex.voxelvis.api.IRegion;
import com.evterex.voxelvis.api.IRegionDisplay;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class RegionProvider<TPlayer, TWorld> implements IRegionDisplay<TPlayer, TWorld> {

	/**
	 * The regions each player has created listed and mapped by int and string respectivly.
	 */
	private Map<String, Map<Integer, AbstractRegion<TPlayer, TWorld>>> regions = new HashMap<String, Map<Integer, AbstractRegion<TPlayer, TWorld>>>();

	protected void sendRegionsToPlayer(IPlayer<TPlayer> owner) {
		String playerName = owner.getName();
		// The lookup creates and stores an empty map for an unknown name, so even a player with no
		// regions gets an entry.
		Map<Integer, AbstractRegion<TPlayer, TWorld>> playerRegions = getRegionsForPlayer(playerName);
		for (AbstractRegion<TPlayer, TWorld> region : playerRegions.values()) {
			// Rebinding first makes the send go to the given handle rather than an older one;
			// hidden regions are skipped inside sendToPlayer.
			region.setOwner(owner);
			region.sendToPlayer();
		}
	}

	protected Map<Integer, AbstractRegion<TPlayer, TWorld>> getRegionsForPlayer(String playerName) {
		Map<Integer, AbstractRegion<TPlayer, TWorld>> regionsForPlayer = regions.get(playerName);
		if (regionsForPlayer == null) {
			regionsForPlayer = new Hashtable<Integer, AbstractRegion<TPlayer, TWorld>>();
			regions.put(playerName, regionsForPlayer);
		}
		return regionsForPlayer;
	}

	@Override
	public IRegion<TPlayer, TWorld> addRegion(IPlayer<TPlayer> player) {
		if (player != null) {
			String playerName = player.getName();
			Map<Integer, AbstractRegion<TPlayer, TWorld>> playerRegions = getRegionsForPlayer(playerName);
			AbstractRegion<TPlayer, TWorld> region = createRegion(player);
			// A region whose id is already in this player's map replaces the earlier one.
			playerRegions.put(region.getId(), region);
			return region;
		}
		return null;
	}

	protected abstract AbstractRegion<TPlayer, TWorld> createRegion(IPlayer<TPlayer> player);

	@Override
	public void destroyRegion(IRegion<TPlayer, TWorld> region) {
		if (region != null && region instanceof AbstractRegion<?, ?>) {
			// noinspection unchecked
			AbstractRegion<TPlayer, TWorld> abstractRegion = (AbstractRegion<TPlayer, TWorld>) region;
			// The region is found by identity under the owner name recorded on it; a region that
			// is not found there, or is not an AbstractRegion, is left untouched and no delete
			// message is sent.
			String playerName = abstractRegion.getPlayerName();
			Map<Integer, AbstractRegion<TPlayer, TWorld>> regionsForPlayer = regions.get(playerName);
			if (regionsForPlayer != null) {
				Iterator<Map.Entry<Integer, AbstractRegion<TPlayer, TWorld>>> iter = regionsForPlayer.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<Integer, AbstractRegion<TPlayer, TWorld>> entry = iter.next();
					if (entry.getValue() == abstractRegion) {
						abstractRegion.destroy();
						iter.remove();
						return;
					}
				}
			}
		}
	}

}
