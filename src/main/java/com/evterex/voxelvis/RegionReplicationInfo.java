/*
 * Carries one region's id, label, two corner points, world seed and colour as a mutable
 * Serializable value. The id is fixed at construction; everything else is set afterwards, either
 * all six extents at once through setExtents or one coordinate at a time, and only the label has a
 * getter.
 */
package com.evterex.voxelvis;

import java.io.Serializable;

/**
 * A region's state as its owner's client receives it in VVREGN. The extents are kept as given:
 * the first corner need not be the minimum.
 */
public class RegionReplicationInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialised instances readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final int id;

	private String label;

	private int minX;
	private int minY;
	private int minZ;
	private int maxX;
	private int maxY;
	private int maxZ;

	/**
	 * The hash of the region's world; null while the region is hidden.
	 */
	private String seed;

	private String colour;

	public RegionReplicationInfo(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setExtents(int x1, int y1, int z1, int x2, int y2, int z2) {
		this.minX = x1;
		this.minY = y1;
		this.minZ = z1;
		this.maxX = x2;
		this.maxY = y2;
		this.maxZ = z2;
	}

	public void setMinX(int minX) {
		this.minX = minX;
	}

	public void setMinY(int minY) {
		this.minY = minY;
	}

	public void setMinZ(int minZ) {
		this.minZ = minZ;
	}

	public void setMaxX(int maxX) {
		this.maxX = maxX;
	}

	public void setMaxY(int maxY) {
		this.maxY = maxY;
	}

	public void setMaxZ(int maxZ) {
		this.maxZ = maxZ;
	}

	public void setSeed(String seed) {
		this.seed = seed;
	}

	public void setColour(String colour) {
		this.colour = colour;
	}

}
