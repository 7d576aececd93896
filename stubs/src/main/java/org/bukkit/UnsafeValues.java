// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit;

/**
 * Lookups by the server's internal names.
 */
public class UnsafeValues {

    /**
     * Takes a registry name with or without its "minecraft:" prefix.
     */
    public Material getMaterialFromInternalName(String name) {
        String key = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        for (Material material : Material.values()) {
            if (material.getKey().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
