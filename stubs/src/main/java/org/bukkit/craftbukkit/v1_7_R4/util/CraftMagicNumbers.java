// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit.craftbukkit.v1_7_R4.util;

import net.minecraft.server.v1_7_R4.Item;

import org.bukkit.Material;

public final class CraftMagicNumbers {

    private CraftMagicNumbers() {
    }

    public static Item getItem(Material material) {
        // Finds the item by name; the real class finds it by numeric id.
        return (Item) Item.REGISTRY.get("minecraft:" + material.getKey());
    }
}
