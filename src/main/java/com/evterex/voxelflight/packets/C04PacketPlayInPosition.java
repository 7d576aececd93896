/*
 * Routes the position-only flying packet through the same adapter check as C03PacketPlayInFlying,
 * falling back to the server's handling.
 */
package com.evterex.voxelflight.packets;

import net.minecraft.server.v1_7_R4.PacketListener;
import net.minecraft.server.v1_7_R4.PacketPlayInPosition;

/**
 * PLAY 0x04, handled by the adapter first.
 */
public class C04PacketPlayInPosition extends PacketPlayInPosition
{
    @Override
    public void handle(PacketListener listener)
    {
        if (!C03PacketPlayInFlying.handledByAdapter(listener, this))
            super.handle(listener);
    }
}
