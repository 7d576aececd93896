// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package org.bukkit;

/**
 * A handful of materials with their 1.7 numeric ids and their names in the minecraft: registry.
 */
public enum Material {
    AIR(0, "air"),
    STONE(1, "stone"),
    GRASS(2, "grass"),
    DIRT(3, "dirt"),
    COBBLESTONE(4, "cobblestone"),
    WOOD(5, "planks"),
    BEDROCK(7, "bedrock"),
    WOOL(35, "wool"),
    TNT(46, "tnt"),
    DIAMOND_SWORD(276, "diamond_sword");

    private final int id;
    private final String key;

    Material(int id, String key) {
        this.id = id;
        this.key = key;
    }

    /**
     * The name in the minecraft: registry, without the prefix.
     */
    public String getKey() {
        return key;
    }

    /**
     * Matches a numeric id, or the enum name ignoring case (spaces read as underscores).
     */
    public static Material matchMaterial(String name) {
        // Only the ten materials above exist here, so any other name or id gives null.
        boolean numeric = name.matches("\\d{1,9}");
        for (Material material : values()) {
            if (numeric ? material.id == Integer.parseInt(name) : material.name().equalsIgnoreCase(name.replace(' ', '_'))) {
                return material;
            }
        }
        return null;
    }
}
