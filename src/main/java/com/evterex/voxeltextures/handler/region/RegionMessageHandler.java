package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;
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

		if ("view".equals(action))
			return new RegionMessageHandlerView(action, data, editor);

		if ("select".equals(action))
			return new RegionMessageHandlerSelect(action, data, editor);

		if ("p1".equals(action) || "p2".equals(action))
			return new RegionMessageHandlerPoint(action, data, editor);

		return null;
	}
}
