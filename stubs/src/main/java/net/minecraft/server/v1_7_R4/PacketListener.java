// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * Handles the packets a client sends.
 */
public interface PacketListener {

    void a(PacketPlayInFlying packet);

    void a(PacketPlayInAbilities packet);
}
