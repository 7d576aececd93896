// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A world: its name, its seed and a UID made from its name.
 */
public class World {

    private final String name;
    private final long seed;
    private final UUID uid;

    public World(String name, long seed) {
        this.name = name;
        this.seed = seed;
        // The UID comes from the name; CraftBukkit keeps a random UID in uid.dat.
        this.uid = UUID.nameUUIDFromBytes(("World:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public long getSeed() {
        return seed;
    }

    public UUID getUID() {
        return uid;
    }
}
