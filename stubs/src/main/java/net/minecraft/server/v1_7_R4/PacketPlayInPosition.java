// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * PLAY 0x04  position and ground state.
 */
public class PacketPlayInPosition extends PacketPlayInFlying {

    public PacketPlayInPosition() {
        hasPos = true;
    }
}
