/*
 * Applies a client's flying packet directly to the fields of the player's server-side entity,
 * instead of the server's own movement handling.
 */
package com.evterex.voxelflight;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

/**
 * Moves a noclip player where their flying packets say, without the server's movement checks.
 */
public class VoxelFlightPlayerConnection
{
    private final CraftPlayer player;

    public VoxelFlightPlayerConnection(CraftPlayer player)
    {
        this.player = player;
    }

    /**
     * Position and look are each taken only when the packet has them.
     */
    public void handlePacketPlayInFlying(PacketPlayInFlying packet)
    {
        // Works on the entity behind the Bukkit player, writing its location and rotation fields
        // directly.
        EntityPlayer handle = this.player.getHandle();

        if (packet.hasPos)
        {
            // Coordinates are copied as received, with no range or distance check.
            handle.locX = packet.x;
            handle.locY = packet.y;
            handle.locZ = packet.z;
        }

        if (packet.hasLook)
        {
            // Yaw and pitch are set together, because the packet flags them with one hasLook.
            handle.yaw = packet.yaw;
            handle.pitch = packet.pitch;
        }
    }
}
