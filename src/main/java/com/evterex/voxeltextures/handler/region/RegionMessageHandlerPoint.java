/*
 * Moves one corner of a region mapping to the x, y and z coordinates given in the message. It
 * builds on the select handler, so the mapping is looked up and made the editor's active region
 * before the corner changes. onCompleted() then displays the result through the inherited view
 * step.
 */
package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;
import com.evterex.common.voxeltextures.Messages;
import com.evterex.common.voxeltextures.struct.Point3D;
import com.evterex.voxeltextures.RegionEditor;

public class RegionMessageHandlerPoint extends RegionMessageHandlerSelect {

	private int xCoord;
	private int yCoord;
	private int zCoord;

	public RegionMessageHandlerPoint(String action, ConvenientHashMap data, RegionEditor editor) {
		super(action, data, editor);
	}

	@Override
	public void onReceived() {

		// Read the region name
		super.onReceived();

		// Read the x,y,z parameters
		xCoord = data.getInt("x");
		yCoord = data.getInt("y");
		zCoord = data.getInt("z");

	}

	@Override
	public boolean run() {
		if (super.run()) {

			// "p1" moves the first point, keeping the second one, and vice versa
			Point3D otherPoint = Messages.POINT1.equals(action) ? mapping.getRegion().getSecondPoint() : mapping.getRegion().getFirstPoint();

			// Runs only after the mapping was found and selected. setExtents receives the
			// unchanged corner together with the new coordinates.
			mapping.getRegion().setExtents(otherPoint, xCoord, yCoord, zCoord);

			return true;
		}

		return false;
	}

	@Override
	public void onCompleted() {
		super.onCompleted();
	}
}
