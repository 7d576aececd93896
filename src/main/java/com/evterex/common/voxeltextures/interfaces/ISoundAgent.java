package com.evterex.common.voxeltextures.interfaces;

/**
 * RegionManager implements this but leaves playSoundFX to its subclasses.
 */
public interface ISoundAgent {
    /**
     * Plays a sound effect
     *
     * @param name
     * @param pitch
     * @param volume
     */
    void playSoundFX(String name, float pitch, float volume);
}
