/*
 * Looks up the region mapping named by the message's "region" field and asks the editor to display
 * it. onReceived() rejects messages without that field. run() stores the mapping it finds in a
 * field shared with subclasses and reports whether one was found, and onCompleted() uses that
 * field.
 */
package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;
import com.evterex.voxeltextures.RegionEditor;

public class RegionMessageHandlerView extends RegionMessageHandler {

	/*
	 * Name of the region mapping. Retrieved from the "region" entry in the data
	 * map.
	 */
	protected String mappingName;

	/*
	 * Reference to the mapping retrieved from the region manager. Used in
	 * run() and onCompleted()
	 */
	protected TexturePackRegionMapping mapping;

	public RegionMessageHandlerView(String action, ConvenientHashMap data, RegionEditor editor) {
		super(action, data, editor);
	}

	@Override
	public void onReceived() {

		// Read region
		mappingName = data.get("region");

		// Sanity check
		if (mappingName == null)
			throw new InvalidMessageException("No field 'region' in message");
	}

	@Override
	public boolean run() {

		// Get a reference to the region mapping with the given name.
		mapping = editor.getRegionManager().getRegionMapping(mappingName);

		// Return false if the region mapping does not exist to prevent
		// onCompleted from being called
		return mapping != null;
	}

	@Override
	public void onCompleted() {

		// In case there is a valid region mapping, address the "view" action
		if (mapping != null) {
			// The null test repeats run()'s check, because onCompleted() is only called after
			// run() has found the mapping.
			editor.displayRegion(mapping);
		}
	}
}
