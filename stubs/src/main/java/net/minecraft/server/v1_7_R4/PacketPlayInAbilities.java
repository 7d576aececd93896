// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * PLAY 0x13: the client started or stopped flying.
 */
public class PacketPlayInAbilities extends Packet {

    public boolean flying;

    @Override
    public void handle(PacketListener listener) {
        listener.a(this);
    }
}
