// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;

/**
 * Things registered under their names.
 */
public class RegistryMaterials {

    private final Map<String, Object> byName = new HashMap<>();

    public void a(String name, Object value) {
        byName.put(name, value);
    }

    public Object get(String name) {
        return byName.get(name);
    }

    /**
     * The name a thing is registered under, or null.
     */
    public String c(Object value) {
        for (Map.Entry<String, Object> entry : byName.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
