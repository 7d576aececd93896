/*
 * Holds the permission node strings that the modules check, the three voxelget ones being
 * assisted, delete and admin; the class is abstract and has no members but constants.
 */
package com.evterex.voxelmodpack;

public abstract class PermissionsNodes {

    public static final String ZOMBES_NOCLIP = "zombes.noclip";
    public static final String VOXELFLIGHT_FLY = "voxelflight.fly";
    public static final String VOXELFLIGHT_NOCLIP = "voxelflight.noclip";

    public static final String PERMISSION_ASSIST = "voxelget.assisted";
    public static final String PERMISSION_DELETE = "voxelget.delete";
    public static final String PERMISSION_ADMIN = "voxelget.admin";

    public static final String VOXELPLAYERSCALE_ADMIN = "voxelplayerscale.admin";
}
