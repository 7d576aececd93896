// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

/**
 * PLAY 0x03: the client's ground state; the subclasses add position and look.
 */
public class PacketPlayInFlying extends Packet {

    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public boolean onGround;
    public boolean hasPos;
    public boolean hasLook;

    /**
     * Whether the client is on the ground.
     */
    public boolean i() {
        return onGround;
    }

    @Override
    public void handle(PacketListener listener) {
        listener.a(this);
    }
}
