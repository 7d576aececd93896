package com.evterex.voxelvis;

/**
 * Message type codes passed to the packet server; each one is six characters long.
 */
public abstract class ShortCodes {
	/**
	 * VTHASH -- VoxelTextures Texture Pack Hash String
	 */
	public static final String VTHASH = "VTHASH";

	/**
	 * VVDELE -- VoxelVisualiser Delete
	 */
	public static final String VVDELE = "VVDELE";

	/**
	 * VVREGN -- VoxelVisualiser REGioN
	 */
	public static final String VVREGN = "VVREGN";

	/**
	 * VVHIDE - VoxelVisualiser Hide Region.
	 */
	public static final String VVHIDE = "VVHIDE";
}
