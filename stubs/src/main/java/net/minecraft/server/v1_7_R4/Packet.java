// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {

    /**
     * Hands the packet to the connection that received it.
     */
    public abstract void handle(PacketListener listener);
}
