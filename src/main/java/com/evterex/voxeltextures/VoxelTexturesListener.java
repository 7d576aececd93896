/*
 * Module that loads the region manager on enable and then serves clients over the packet server.
 * On join and on world change it sends the world's hash and name, admins also get an admin flag,
 * and joining players get the saved regions. Received messages are routed by short code: VTGET
 * resends the regions, VTPOS from an admin goes to a RegionMessageHandler with that player's
 * RegionEditor, and every other subscribed code goes to ActionMessageHandler. init must run before
 * onEnable, and the packet server must exist before onEnable subscribes.
 */
package com.evterex.voxeltextures;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.PermissionsNodes;
import com.evterex.common.voxeltextures.ShortCodes;
import com.evterex.voxelmodpack.VoxelModPackModule;
import com.evterex.voxelmodpack.VoxelModPackPlugin;
import com.evterex.voxelpacket.common.VoxelMessage;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessagePublisher;
import com.evterex.voxelpacket.common.interfaces.IVoxelMessageSubscriber;
import com.evterex.voxelpacket.exceptions.VoxelPacketException;
import com.evterex.voxelpacket.server.VoxelPacketServer;
import com.evterex.voxeltextures.handler.action.ActionMessageHandler;
import com.evterex.voxeltextures.handler.region.MessageHandler;
import com.evterex.voxeltextures.handler.region.RegionMessageHandler;
import com.evterex.voxelvis.impl.WorldHashProvider;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Sends world hashes and the texture pack regions to clients, and applies the changes that
 * editors send. Off by default, since it needs regions set up.
 */
public class VoxelTexturesListener implements VoxelModPackModule, IVoxelMessageSubscriber {

	/**
	 * Static so isVoxelTexturesEnabled can be asked without the module; each onEnable sets it.
	 */
	private static boolean enabled;

	private Logger log;

	private VoxelModPackPlugin plugin;

	/**
	 * Created in init, but loaded only in onEnable and only when the module is enabled.
	 */
	private ServerRegionManager regionManager;

	/*
	 * One editor for each editing player, dropped with the player object once they leave.
	 */
	private Map<Player, RegionEditor> editors = new WeakHashMap<Player, RegionEditor>();

	/**
	 * The 32-digit lower-case hex MD5 of the seed's decimal text.
	 */
	public static String getHash(long seed) {
		try {
			// Hashes the decimal text with its sign; for example, seed -5 digests the two
			// characters "-5".
			byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(seed).getBytes(StandardCharsets.UTF_8));
			// Signum 1 reads the digest as a positive number, and %032x pads leading zeros, so the
			// result is always 32 digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean isVoxelTexturesEnabled() {
		return enabled;
	}

	@Override
	public void init(VoxelModPackPlugin parentPlugin) {
		this.log = parentPlugin.getLogger();
		this.plugin = parentPlugin;
		MessageHandler.setLogger(this.log);
		// The manager exists whether or not the module is enabled, which is why onDisable checks
		// enabled before saving.
		this.regionManager = new ServerRegionManager(parentPlugin.getDataFolder(), this.log);

		// World hashes in voxelvis match the ones sent here.
		new WorldHashProvider() {
			@Override
			public String getWorldHash(long seed) {
				return getHash(seed);
			}
		};
	}

	@Override
	public void onEnable(VoxelModPackPlugin parentPlugin) {
		// Read from the config on each enable, defaulting to off.
		enabled = parentPlugin.getConfigOption("voxeltextures.enabled", false);

		if (enabled) {
			// Loading comes before event registration and subscription, so no join or message sees
			// unloaded regions.
			regionManager.load();
			parentPlugin.getServer().getPluginManager().registerEvents(this, parentPlugin);
			// Chained because subscribe returns the server; these six codes are the only messages
			// receiveMessage gets.
			VoxelPacketServer.getInstance().subscribe(this, ShortCodes.VTGET).subscribe(this, ShortCodes.VTADD).subscribe(this, ShortCodes.VTSET)
					.subscribe(this, ShortCodes.VTDEL).subscribe(this, ShortCodes.VTREN).subscribe(this, ShortCodes.VTPOS);
			log.info("VoxelTextures functions are ENABLED");
		}
	}

	@Override
	public void onDisable(VoxelModPackPlugin parentPlugin) {
		if (enabled) {
			// Saved only when enabled, so a manager that was never loaded never writes
			// regions.xml.
			regionManager.save();
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player player = event.getPlayer();
		// On join the order is: world hash and name, then the admin flag if permitted, then the
		// regions.
		sendWorld(player);
		if (player.hasPermission(PermissionsNodes.ADMIN)) {
			send(player, ShortCodes.VTADMI, null);
		}
		// sendUpdate also writes regions.xml, on every join.
		regionManager.sendUpdate(player);
	}

	@EventHandler
	public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
		sendWorld(event.getPlayer());
	}

	private void sendWorld(Player player) {
		send(player, ShortCodes.VTHASH, getHash(player.getWorld().getSeed()));
		send(player, ShortCodes.VWNAME, player.getWorld().getName());
	}

	private void send(Player player, String shortCode, Object payload) {
		// Each send is separate: a failure is logged and the next send still happens.
		try {
			VoxelPacketServer.getInstance().sendMessageTo(player, shortCode, payload, null);
		} catch (VoxelPacketException e) {
			log.warning("Cannot send " + shortCode + " to " + player.getName() + ": " + e.getMessage());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message) {
		// The client player who sent the message; VoxelPacketServer sets it on every received
		// message.
		Player player = message.getSender();

		if (message.hasShortCode(ShortCodes.VTGET)) {
			// VTGET needs no payload and no permission.
			regionManager.sendUpdate(player);
			return;
		}

		// The other messages carry a map of key-value pairs.
		ConvenientHashMap data = new ConvenientHashMap((Map<String, String>) message.data());
		MessageHandler handler;
		if (message.hasShortCode(ShortCodes.VTPOS)) {
			// VTPOS from a non-admin is ignored, and only admins get an editor.
			handler = player.hasPermission(PermissionsNodes.ADMIN) ? RegionMessageHandler.parse(data, getEditor(player)) : null;
		} else {
			// ActionMessageHandler.parse receives the short code and the sending player along with
			// the data.
			handler = ActionMessageHandler.parse(data, regionManager, message.getShortCode(), player);
		}

		// A null handler means the message yields no action and is dropped.
		if (handler != null) {
			handler.handle();
		}
	}

	private RegionEditor getEditor(Player player) {
		// Creates one editor per player on first use and keeps it while the Player object lives,
		// so the selected mapping and display region last across messages.
		RegionEditor editor = editors.get(player);
		if (editor == null) {
			editor = new RegionEditor(regionManager, plugin, player);
			editors.put(player, editor);
		}
		return editor;
	}

	@Override
	public void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException ex) {
		// Logged only at fine level, so a bad payload is normally silent.
		log.fine("VoxelTextures: " + message.getShortCode() + " with a payload of the wrong type");
	}
}
