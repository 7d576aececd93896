/*
 * Wraps a string-to-string map, copied into this HashMap on construction, and adds lookups that
 * return a fallback instead of null.
 */
package com.evterex.common.voxeltextures;

import java.util.HashMap;
import java.util.Map;

/**
 * The key-value map a client sends, with lookups that fall back to a default.
 */
public class ConvenientHashMap extends HashMap<String, String> {

    private static final long serialVersionUID = 1L;

    public ConvenientHashMap(Map<String, String> data) {
        super(data);
    }

    /**
     * Only a missing key, or a key mapped to null, yields defaultValue; an empty string is
     * returned as it is.
     */
    public String get(String key, String defaultValue) {
        String value = this.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * 0 when the key is missing or not a number.
     */
    public int getInt(String key) {
        return RegionManager.parseInt(this.get(key), 0);
    }
}
