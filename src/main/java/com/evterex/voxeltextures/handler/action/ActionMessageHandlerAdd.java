/*
 * Handles creation requests. The runOn methods read and check the fields each operand needs, and
 * the private doAdd methods check permission and call the region manager. A missing or unparsable
 * field makes run() return false without touching the manager. Pack and world additions are
 * followed by a save and by an update sent to the requesting player.
 */
package com.evterex.voxeltextures.handler.action;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.Region3D;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxeltextures.OperandType;
import com.evterex.voxeltextures.ServerRegionManager;

import org.bukkit.entity.Player;

/**
 * Handles "add" action messages from clients.
 */
public class ActionMessageHandlerAdd extends ActionMessageHandler {

	public ActionMessageHandlerAdd(ConvenientHashMap data, ServerRegionManager regionManager, Player player, OperandType operand) {
		super("add", data, regionManager, player, operand);
	}

	@Override
	protected boolean runOnPack() {

		// Read regex
		String regex = data.get("regex");

		// Read URL
		String url = data.get("url");

		// If regex or url is missing, bail out
		// (returning false prevents the success method from being called)
		if (regex == null || url == null)
			return false;

		return doAddPack(regex, url);
	}

	@Override
	protected boolean runOnRegion() {

		// Read region
		String regionName = data.get("region");

		// Return false if the region is missing
		// (returning false prevents the success method from being called)
		if (regionName == null)
			return false;

		// Region3D.parse gets the region manager as well as the text. A null result means the text
		// did not describe a usable region.
		Region3D region = Region3D.parse(regionManager, regionName);

		// Bail out if region is semantically invalid
		if (region == null)
			return false;

		return doAddRegion(region);
	}

	@Override
	protected boolean runOnWorld() {

		// Read hash
		String hash = data.get("hash");

		// Bail out if hash is missing
		if (hash == null)
			return false;

		return doAddWorld(hash);
	}

	private boolean doAddPack(String regex, String url) {
		// No pack exists yet, so the null cast selects the pack overload, whose result depends
		// only on the player holding the pack-editing node.
		if (hasPermission(player, (TexturePackInfo) null)) {

			TexturePackInfo newPack = regionManager.addPack(name, regex);
			// addPack may return null. In that case no URL is stored, but the save, the update and
			// the true result still follow.
			if (newPack != null)
				newPack.setDownloadUrl(url);

			// Force a save of the region manager
			regionManager.save();

			// Send the updated data to the player
			regionManager.sendUpdate(player);

			return true;
		}

		return false;
	}

	private boolean doAddWorld(String hash) {
		if (hasPermission(player, (ClientWorld) null)) {

			regionManager.addWorld(name, hash);

			// Force a save of the region manager
			regionManager.save();

			// Send the updated data to the player
			regionManager.sendUpdate(player);

			return true;
		}

		return false;

	}

	private boolean doAddRegion(Region3D region) {
		if (hasPermission(player, (TexturePackRegionMapping) null)) {

			// This path adds the mapping only; it calls neither save() nor sendUpdate().
			regionManager.addRegionMapping(name, region);

			return true;
		}

		return false;
	}
}
