/*
 * Turns a client's add, edit, delete or rename message into a handler that changes texture packs,
 * worlds or region mappings on the server. parse() picks the concrete subclass from the short code
 * and the operand from the message's "type" field. The inherited handle() then calls onReceived(),
 * which requires a "name" field, and then run(), which dispatches on the operand to one of the
 * three abstract runOn methods. The hasPermission overloads are what the subclasses call before
 * changing anything: packs and worlds each depend on one fixed permission node, and regions on a
 * node formatted with the mapping name.
 */
package com.evterex.voxeltextures.handler.action;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.PermissionsNodes;
import com.evterex.common.voxeltextures.ShortCodes;
import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxeltextures.OperandType;
import com.evterex.voxeltextures.ServerRegionManager;
import com.evterex.voxeltextures.handler.region.InvalidMessageException;
import com.evterex.voxeltextures.handler.region.MessageHandler;

import org.bukkit.entity.Player;

/**
 * Base class for "action" message handlers. These handlers are responsible for
 * taking action on the server, such as adding texture packs, changing their
 * properties, and so on.
 */
public abstract class ActionMessageHandler extends MessageHandler {

	/*
	 * Reference to the region manager.
	 */
	protected ServerRegionManager regionManager;

	/*
	 * Reference to the player that sent this message.
	 */
	protected Player player;

	/*
	 * Operand type (Pack, World, Region...) that this action applies to.
	 */
	protected OperandType operand;

	/*
	 * The name of the target texture pack, world or region.
	 */
	protected String name;

	public ActionMessageHandler(String action, ConvenientHashMap data, ServerRegionManager regionManager, Player player, OperandType operand) {
		super(action, data);

		this.regionManager = regionManager;
		this.player = player;
		this.operand = operand;
	}

	@Override
	public void onReceived() {

		// Read name
		name = data.get("name");

		// Sanity check
		if (name == null)
			throw new InvalidMessageException("No field 'name' in message");
	}

	@Override
	public boolean run() {
		// Only Pack, Region and World reach a runOn method. Any other operand throws a plain
		// RuntimeException, which handle() does not catch, so it propagates to the caller of
		// handle() instead of being logged.
		switch (operand) {
			case Pack:
				return runOnPack();
			case Region:
				return runOnRegion();
			case World:
				return runOnWorld();
			default:
				throw new RuntimeException("run() called on an action handler with an invalid operand!");
		}
	}

	protected abstract boolean runOnPack();

	protected abstract boolean runOnRegion();

	protected abstract boolean runOnWorld();

	/**
	 * Left empty, so a true result from run() has no further effect; none of the subclasses in
	 * this package override it.
	 */
	@Override
	public void onCompleted() {

	}

	public static ActionMessageHandler parse(ConvenientHashMap data, ServerRegionManager regionManager, String shortCode, Player player) {
		// A message without a "type" field is parsed as "none", so it ends up in the None case
		// below and no handler is created.
		OperandType operand = OperandType.parse(data.get("type", "none"));

		// Invalid operand
		if (operand == OperandType.None)
			return null;

		if (ShortCodes.VTADD.equals(shortCode))
			return new ActionMessageHandlerAdd(data, regionManager, player, operand);
		else if (ShortCodes.VTSET.equals(shortCode))
			return new ActionMessageHandlerEdit(data, regionManager, player, operand);
		else if (ShortCodes.VTDEL.equals(shortCode))
			return new ActionMessageHandlerDelete(data, regionManager, player, operand);
		else if (ShortCodes.VTREN.equals(shortCode))
			return new ActionMessageHandlerRename(data, regionManager, player, operand);

		// Reached for any short code other than the four known ones, so callers must test the
		// result for null before calling handle().
		return null;
	}

	/*
	 * Returns true if this action handler is allowed to perform the given
	 * action on the given texture pack.
	 */
	protected boolean hasPermission(Player player, TexturePackInfo texturePack) {

		return player != null && player.hasPermission(PermissionsNodes.EDIT_PACKS);
	}

	/*
	 * Returns true if this action handler is allowed to perform the given
	 * action on the given world. Can also return true for all worlds if a null
	 * reference is passed.
	 */
	protected boolean hasPermission(Player player, ClientWorld world) {

		return player != null && player.hasPermission(PermissionsNodes.EDIT_WORLDS);
	}

	/*
	 * Returns true if this action handler is allowed to perform the given
	 * action on the given region mapping. Can also return true for all regions
	 * if a null reference is passed.
	 */
	protected boolean hasPermission(Player player, TexturePackRegionMapping regionMapping) {
		// A null mapping stands for all regions: "*" is put into the node instead of a mapping
		// name. The add path relies on this because the mapping does not exist yet when permission
		// is checked.
		String name = regionMapping != null ? regionMapping.getName() : "*";

		return player != null && player.hasPermission(String.format(PermissionsNodes.EDIT_REGION, name));
	}
}
