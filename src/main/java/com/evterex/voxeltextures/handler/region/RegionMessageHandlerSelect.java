/*
 * Adds one step to the view handler: when the named mapping exists, it becomes the editor's active
 * region before it is displayed.
 */
package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.voxeltextures.RegionEditor;

public class RegionMessageHandlerSelect extends RegionMessageHandlerView {

	public RegionMessageHandlerSelect(String action, ConvenientHashMap data, RegionEditor editor) {
		super(action, data, editor);
	}

	@Override
	public boolean run() {
		if (super.run()) {
			editor.setActiveRegionName(mappingName);

			return true;
		}

		return false;
	}

}
