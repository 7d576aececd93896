// Stand-in for the Minecraft server (CraftBukkit 1.7.10): a plain replacement with only what the plug-in calls.
package net.minecraft.util.com.google.common.collect;

import java.util.Map;

/**
 * A map whose values are unique too.
 */
public interface BiMap<K, V> extends Map<K, V> {
}
