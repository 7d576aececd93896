/*
 * Replaces the server's flying packet so the VoxelFlight adapter sees it before normal handling.
 * The position, look and position-look packet classes reuse handledByAdapter, so all four share
 * one decision.
 */
package com.evterex.voxelflight.packets;

import com.evterex.voxelflight.VoxelFlightPacketAdapterPacket;

import net.minecraft.server.v1_7_R4.PacketListener;
import net.minecraft.server.v1_7_R4.PacketPlayInFlying;
import net.minecraft.server.v1_7_R4.PlayerConnection;

/**
 * PLAY 0x03, handled by the adapter first.
 */
public class C03PacketPlayInFlying extends PacketPlayInFlying
{
    @Override
    public void handle(PacketListener listener)
    {
        // The server's own handling runs only for packets the adapter did not take.
        if (!handledByAdapter(listener, this))
            super.handle(listener);
    }

    /**
     * True when the adapter took the packet; false, or no adapter, leaves it to the server's own
     * handling.
     */
    static boolean handledByAdapter(PacketListener listener, PacketPlayInFlying packet)
    {
        VoxelFlightPacketAdapterPacket adapter = VoxelFlightPacketAdapterPacket.getInstance();
        // The listener must be a PlayerConnection, or the cast throws. With no adapter instance,
        // the packet goes to the server as usual.
        return adapter != null && adapter.handleFlyingPacket(((PlayerConnection) listener).getPlayer(), packet);
    }
}
