package com.evterex.common.voxeltextures;

/**
 * EDIT_REGION is a format pattern, so fill its %s with String.format before using it as a node.
 */
public abstract class PermissionsNodes {
    /**
     * Global Admin Permission
     */
    public static final String ADMIN = "voxeltextures.admin";
    /**
     * Manage Texture Packs
     */
    public static final String EDIT_PACKS = "voxeltextures.edit.texturepacks";
    /**
     * Manage Worlds
     */
    public static final String EDIT_WORLDS = "voxeltextures.edit.worlds";
    /**
     * Manage Regions
     */
    public static final String EDIT_REGION = "voxeltextures.edit.regions.%s";
}
