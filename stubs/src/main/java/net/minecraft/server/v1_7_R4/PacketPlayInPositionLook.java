// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * PLAY 0x06  position, look and ground state.
 */
public class PacketPlayInPositionLook extends PacketPlayInFlying {

    public PacketPlayInPositionLook() {
        hasPos = true;
        hasLook = true;
    }
}
