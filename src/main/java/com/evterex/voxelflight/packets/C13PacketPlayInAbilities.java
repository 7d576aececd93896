/*
 * Lets the adapter react when a client's abilities packet reports that flying is off, before the
 * server handles the packet as usual.
 */
package com.evterex.voxelflight.packets;

import com.evterex.voxelflight.VoxelFlightPacketAdapterPacket;

import net.minecraft.server.v1_7_R4.PacketListener;
import net.minecraft.server.v1_7_R4.PacketPlayInAbilities;
import net.minecraft.server.v1_7_R4.PlayerConnection;

/**
 * PLAY 0x13: tells the adapter when the player stopped flying, then the server handles it as
 * usual.
 */
public class C13PacketPlayInAbilities extends PacketPlayInAbilities
{
    @Override
    public void handle(PacketListener listener)
    {
        VoxelFlightPacketAdapterPacket adapter = VoxelFlightPacketAdapterPacket.getInstance();
        // Only a packet whose flying flag is false reaches the adapter, and the adapter never
        // stops the normal handling below.
        if (!this.flying && adapter != null)
            adapter.handleStoppedFlying(((PlayerConnection) listener).getPlayer(), this);

        super.handle(listener);
    }
}
