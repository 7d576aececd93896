// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

import java.util.logging.Logger;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

/**
 * The server's ordinary handling of a player's packets.
 */
public class PlayerConnection implements PacketListener {

    /**
     * The movement check: a move longer than this (squared) is refused.
     */
    private static final double MAX_MOVE_SQUARED = 100.0;

    public final EntityPlayer player;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public CraftPlayer getPlayer() {
        return player.getBukkitEntity();
    }

    /**
     * Applies the move after the movement check; a refused move leaves the player where they were.
     */
    @Override
    public void a(PacketPlayInFlying packet) {
        // Fires no PlayerMoveEvent, unlike CraftBukkit's handler.
        if (packet.hasPos) {
            double dx = packet.x - player.locX;
            double dy = packet.y - player.locY;
            double dz = packet.z - player.locZ;
            if (dx * dx + dy * dy + dz * dz > MAX_MOVE_SQUARED) {
                Logger.getLogger("Minecraft").warning(getPlayer().getName() + " moved too quickly!");
                return;
            }
            player.locX = packet.x;
            player.locY = packet.y;
            player.locZ = packet.z;
        }
        if (packet.hasLook) {
            player.yaw = packet.yaw;
            player.pitch = packet.pitch;
        }
        player.onGround = packet.onGround;
    }

    @Override
    public void a(PacketPlayInAbilities packet) {
        // Sets flying unchecked, whereas CraftBukkit fires PlayerToggleFlightEvent and vanilla
        // also requires that the player may fly.
        player.flying = packet.flying;
    }
}
