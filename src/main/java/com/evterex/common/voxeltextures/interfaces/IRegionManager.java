/*
 * Declares the operations of a region manager: loading and saving its data, looking up packs,
 * region mappings and worlds by name or by hash, creating a world, and hashing a raw seed.
 */
package com.evterex.common.voxeltextures.interfaces;

import com.evterex.common.voxeltextures.struct.ClientWorld;
import com.evterex.common.voxeltextures.struct.TexturePackInfo;
import com.evterex.common.voxeltextures.struct.TexturePackRegionMapping;

public interface IRegionManager {
    void load();

    void save();

    TexturePackInfo getPack(String packName);

    TexturePackRegionMapping getRegionMapping(String mappingName);

    ClientWorld getWorld(String worldName);

    ClientWorld getWorldFromHash(String hash);

    ClientWorld createWorld(String worldName, String worldSeed, int dimension);

    public String hashRawSeed(String seed);
}
