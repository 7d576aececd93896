/*
 * Renames an existing pack, region mapping or world. onReceived() extends the base check so that
 * both "name" and "newname" must be present. If either is missing it throws
 * InvalidMessageException, which handle() logs and turns into a false result before run() is
 * reached. Each runOn method then looks up the entry under its current name, checks permission
 * against it and asks the region manager to rename it.
 */
package com.evterex.voxeltextures.handler.action;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxeltextures.OperandType;
import com.evterex.voxeltextures.ServerRegionManager;
import com.evterex.voxeltextures.handler.region.InvalidMessageException;

import org.bukkit.entity.Player;

/**
 * Handles "rename" action messages from clients.
 */
public class ActionMessageHandlerRename extends ActionMessageHandler {

	/*
	 * The new name for the target texture pack, world or region.
	 */
	private String newName;

	public ActionMessageHandlerRename(ConvenientHashMap data, ServerRegionManager regionManager, Player player, OperandType operand) {
		super("rename", data, regionManager, player, operand);
	}

	/**
	 * The base is called first, so a message lacking both fields is reported as missing 'name',
	 * and newname is never read.
	 */
	@Override
	public void onReceived() {

		// Read the current name
		super.onReceived();

		// Read new name
		newName = data.get("newname");

		// Sanity check
		if (newName == null)
			throw new InvalidMessageException("No field 'newname' in message");

	}

	@Override
	protected boolean runOnPack() {

		// Check if the pack exists
		TexturePackInfo texturePack = regionManager.getPack(name);

		// Return false if the pack does not exist or the client does not have
		// permission to edit it
		// (returning false prevents the success method from being called)
		if (texturePack == null || !hasPermission(player, texturePack))
			return false;

		// Only the old name is looked up and checked; newName is passed on unchanged.
		regionManager.renamePack(name, newName);
		return true;
	}

	@Override
	protected boolean runOnRegion() {

		// Check if the region mapping exists
		TexturePackRegionMapping regionMapping = regionManager.getRegionMapping(name);

		// Return false if the region mapping does not exist or the client does
		// not have permission to edit it
		// (returning false prevents the success method from being called)
		if (regionMapping == null || !hasPermission(player, regionMapping))
			return false;

		// For regions the permission node is built from the current mapping name, not from
		// newName.
		regionManager.renameRegionMapping(name, newName);
		return true;
	}

	@Override
	protected boolean runOnWorld() {

		// Check if the world exists
		ClientWorld world = regionManager.getWorld(name);

		// Return false if the world does not exist or the client does not have
		// permission to edit it
		// (returning false prevents the success method from being called)
		if (world == null || !hasPermission(player, world))
			return false;

		regionManager.renameWorld(name, newName);
		return true;
	}

}
