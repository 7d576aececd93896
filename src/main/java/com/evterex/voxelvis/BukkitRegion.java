/*
 * Binds AbstractRegion to Bukkit players by delivering each region message through the
 * VoxelPacketServer singleton.
 */
package com.evterex.voxelvis;

import com.evterex.voxelpacket.exceptions.VoxelPacketException;
import com.evterex.voxelpacket.server.VoxelPacketServer;
import com.evterex.voxelvis.api.IPlayer;
import com.evterex.voxelvis.impl.AbstractRegion;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class BukkitRegion extends AbstractRegion<Player, World> {

	public BukkitRegion(int id, IPlayer<Player> owner) {
		super(id, owner);
	}

	@Override
	protected void sendMessageTo(Player player, String shortCode, Object payload) {
		try {
			// A VoxelPacketException is caught and ignored, so the region state the caller already
			// changed stays changed even if the client never receives the message.
			VoxelPacketServer.getInstance().sendMessageTo(player, shortCode, payload, null);
		} catch (VoxelPacketException e) {}
	}

}
