/*
 * Removes an existing pack, region mapping or world named by the message's "name" field. Each
 * runOn method first looks the entry up and then checks permission against it. Only when both
 * succeed does it ask the region manager to delete the entry by name. A missing entry or a refused
 * permission returns false and leaves everything unchanged.
 */
package com.evterex.voxeltextures.handler.action;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxeltextures.OperandType;
import com.evterex.voxeltextures.ServerRegionManager;

import org.bukkit.entity.Player;

/**
 * Handles "delete" action messages from clients.
 */
public class ActionMessageHandlerDelete extends ActionMessageHandler {

	public ActionMessageHandlerDelete(ConvenientHashMap data, ServerRegionManager regionManager, Player player, OperandType operand) {
		super("delete", data, regionManager, player, operand);
	}

	@Override
	protected boolean runOnPack() {

		// Check if the pack exists
		TexturePackInfo texturePack = regionManager.getPack(name);

		// Return false if the pack does not exist or the client does not have
		// permission to delete it
		// (returning false prevents the success method from being called)
		if (texturePack == null || !hasPermission(player, texturePack))
			return false;

		regionManager.deletePack(name);
		return true;
	}

	/**
	 * For regions the permission node is formed from the existing mapping's name, so rights can
	 * differ from region to region, whereas packs and worlds each use one node.
	 */
	@Override
	protected boolean runOnRegion() {

		// Check if the region mapping exists
		TexturePackRegionMapping regionMapping = regionManager.getRegionMapping(name);

		// Return false if the region mapping does not exist or the client does
		// not have permission to delete it
		// (returning false prevents the success method from being called)
		if (regionMapping == null || !hasPermission(player, regionMapping))
			return false;

		regionManager.deleteRegionMapping(name);
		return true;
	}

	@Override
	protected boolean runOnWorld() {

		// Check if the world exists
		ClientWorld world = regionManager.getWorld(name);

		// Return false if the world does not exist or the client does not have
		// permission to delete it
		// (returning false prevents the success method from being called)
		if (world == null || !hasPermission(player, world))
			return false;

		// The return value only decides whether the empty onCompleted() runs; handle() reports
		// true either way.
		regionManager.deleteWorld(name);
		return true;
	}

}
