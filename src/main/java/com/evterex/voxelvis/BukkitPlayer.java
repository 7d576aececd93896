/*
 * Wraps a Bukkit Player for IPlayer, fixing the name and UUID at construction and holding the
 * Player itself only through a weak reference.
 */
package com.evterex.voxelvis;

import com.evterex.voxelvis.api.IPlayer;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BukkitPlayer implements IPlayer<Player> {

	private final String playerName;

	private final UUID uuid;

	private WeakReference<Player> player;

	public BukkitPlayer(Player player) {
		this.playerName = player.getName();
		this.player = new WeakReference<Player>(player);
		this.uuid = player.getUniqueId();
	}

	@Override
	public String getName() {
		return playerName;
	}

	@Override
	public Player getPlayer() {
		// If the weak reference was cleared, the player is looked up again by UUID and re-cached;
		// the result is null when Bukkit finds no online player with that UUID.
		Player player = this.player.get();
		if (player == null) {
			player = Bukkit.getPlayer(uuid);
			this.player = new WeakReference<Player>(player);
		}
		return player;
	}

}
