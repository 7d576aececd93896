/*
 * Chooses the region-editing handler for a message by its "action" field: view, select, or either
 * of the two point actions. Each handler receives the shared RegionEditor. An unknown or missing
 * action yields null, so callers must check before calling handle().
 */
package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.Messages;
import com.evterex.voxeltextures.RegionEditor;

public abstract class RegionMessageHandler extends MessageHandler {

	/*
	 * Reference to the RegionEditor instance. Stored here for convenience.
	 */
	protected RegionEditor editor;

	protected RegionMessageHandler(String action, ConvenientHashMap data, RegionEditor editor) {
		super(action, data);

		this.editor = editor;
	}

	public static RegionMessageHandler parse(ConvenientHashMap data, RegionEditor editor) {
		String action = data.get("action");

		if (Messages.VIEW.equals(action))
			return new RegionMessageHandlerView(action, data, editor);

		if (Messages.SELECT.equals(action))
			return new RegionMessageHandlerSelect(action, data, editor);

		// Both point actions share one class, which tells them apart later through the stored
		// action string.
		if (Messages.POINT1.equals(action) || Messages.POINT2.equals(action))
			return new RegionMessageHandlerPoint(action, data, editor);

		return null;
	}
}
