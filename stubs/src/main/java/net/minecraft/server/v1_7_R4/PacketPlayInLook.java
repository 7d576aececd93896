// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * PLAY 0x05  look and ground state.
 */
public class PacketPlayInLook extends PacketPlayInFlying {

    public PacketPlayInLook() {
        hasLook = true;
    }
}
