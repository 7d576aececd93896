/*
 * Server-side RegionManager that sets the inherited regionsDir and regionsFile to the data folder
 * and its regions.xml and logs through the plug-in's logger. It adds the add, delete and rename
 * operations that the action handlers use on packs, worlds and region mappings, and lower-cases
 * pack and world keys in each of them. A save listener registered in the constructor records the
 * XML of each save, and sendUpdate sends that XML to a player.
 */
package com.evterex.voxeltextures;

import com.evterex.common.voxeltextures.RegionManager;
import com.evterex.common.voxeltextures.ShortCodes;
import com.evterex.common.voxeltextures.interfaces.IRegionSaveListener;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.Region3D;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxelpacket.exceptions.VoxelPacketException;
import com.evterex.voxelpacket.server.VoxelPacketServer;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * The server's region manager: regions.xml in the plug-in's data folder, and the changes the
 * action handlers make. Names of packs and worlds are kept lower case, as getPack and getWorld
 * look them up.
 */
public class ServerRegionManager extends RegionManager {

	private final Logger log;

	/*
	 * The XML of the last save, as the save listener received it.
	 */
	private String savedXml;

	public ServerRegionManager(File dataFolder, Logger log) {
		this.regionsDir = dataFolder;
		this.regionsFile = new File(dataFolder, "regions.xml");
		this.log = log;
		// Registered in the constructor, so every save, including the one in sendUpdate, refreshes
		// savedXml.
		registerSaveListener(new IRegionSaveListener() {
			@Override
			public void onSaveXml(String xml) {
				savedXml = xml;
			}
		});
	}

	@Override
	protected void logMessage(String message) {
		log.info(message);
	}

	@Override
	public String hashRawSeed(String seed) {
		// The seed arrives as decimal text; text that is not a long throws NumberFormatException.
		return VoxelTexturesListener.getHash(Long.parseLong(seed));
	}

	/*
	 * Sounds play on the clients, not on the server.
	 */
	@Override
	public void playSoundFX(String name, float pitch, float volume) {
	}

	/*
	 * Returns null when a pack of that name exists.
	 */
	public TexturePackInfo addPack(String name, String regex) {
		// getPack's match decides duplicates, so names that differ only in case count as the same
		// pack.
		if (getPack(name) != null) {
			return null;
		}
		TexturePackInfo pack = new TexturePackInfo(name.toLowerCase(), regex, "");
		texturePacks.put(pack.getName(), pack);
		return pack;
	}

	public void deletePack(String name) {
		// An unknown name changes nothing, and mappings that name the pack keep that name.
		texturePacks.remove(name.toLowerCase());
	}

	public void renamePack(String name, String newName) {
		// The old name must exist, because remove returns null otherwise.
		TexturePackInfo pack = texturePacks.remove(name.toLowerCase());
		pack.setName(newName.toLowerCase());
		texturePacks.put(pack.getName(), pack);
		for (TexturePackRegionMapping mapping : regionMappings) {
			// Mappings compare the old name ignoring case and receive the lower-case new name; for
			// example, renaming Stone to NewStone makes mappings that name STONE name newstone.
			mapping.renamePack(name, pack.getName());
		}
	}

	/*
	 * The world covers all dimensions.
	 */
	public void addWorld(String name, String hash) {
		// The key is lower case but the world keeps its name as given; an existing key is
		// replaced.
		worlds.put(name.toLowerCase(), createWorld(name, hash, ClientWorld.ALL_DIMENSIONS));
	}

	public void deleteWorld(String name) {
		worlds.remove(name.toLowerCase());
	}

	public void renameWorld(String name, String newName) {
		ClientWorld world = worlds.remove(name.toLowerCase());
		// As in renamePack, the old name must exist; the world keeps the new name's case while its
		// key is lower case.
		world.setName(newName);
		worlds.put(newName.toLowerCase(), world);
	}

	/*
	 * The mapping applies no pack until one is set.
	 */
	public void addRegionMapping(String name, Region3D region) {
		// A name that getRegionMapping already matches leaves the list unchanged.
		if (getRegionMapping(name) == null) {
			regionMappings.add(new TexturePackRegionMapping(name, region, ""));
		}
	}

	public void deleteRegionMapping(String name) {
		regionMappings.remove(getRegionMapping(name));
	}

	public void renameRegionMapping(String name, String newName) {
		// The old name must match a mapping, or the call throws NullPointerException.
		getRegionMapping(name).setName(newName);
	}

	/*
	 * Saves, then sends the saved XML to the player.
	 */
	public void sendUpdate(Player player) {
		// Saving first refreshes savedXml through the listener, so the player gets the current
		// state; regions.xml is written on every update.
		save();
		try {
			VoxelPacketServer.getInstance().sendMessageTo(player, ShortCodes.VTREGN, savedXml, null);
		} catch (VoxelPacketException e) {
			// A failed send is only logged.
			log.warning("Cannot send the regions to " + player.getName() + ": " + e.getMessage());
		}
	}
}
