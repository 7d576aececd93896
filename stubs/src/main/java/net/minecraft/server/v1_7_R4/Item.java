// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

import org.bukkit.Material;

/**
 * An item type; one is registered for each Material under its minecraft: name.
 */
public class Item {

    public static final RegistryMaterials REGISTRY = new RegistryMaterials();

    static {
        for (Material material : Material.values()) {
            REGISTRY.a("minecraft:" + material.getKey(), new Item());
        }
    }
}
