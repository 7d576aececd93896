// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;

/**
 * The server's side of a player: position, look, ground and flying state, the noclip flag X and
 * the connection its packets arrive on.
 */
public class EntityPlayer {

    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    public boolean onGround;
    public boolean flying;
    /**
     * Noclip: the player moves through blocks.
     */
    public boolean X;
    public final PlayerConnection playerConnection = new PlayerConnection(this);

    private final CraftPlayer bukkitEntity;

    /**
     * Unlike the real class, this is built from the Bukkit player, not from the server, world and
     * profile.
     */
    public EntityPlayer(CraftPlayer bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
    }

    public CraftPlayer getBukkitEntity() {
        return bukkitEntity;
    }
}
