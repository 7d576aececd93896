/*
 * Holds one message fixed at construction: its short code, an untyped payload and the player it
 * came from.
 */
package com.evterex.voxelpacket.common;

import org.bukkit.entity.Player;

/**
 * One short-code message and its payload, with the player it came from (null: the server).
 */
public class VoxelMessage {

    private final String shortCode;
    private final Object data;
    private final Player sender;

    public VoxelMessage(String shortCode, Object data, Player sender) {
        this.shortCode = shortCode;
        this.data = data;
        this.sender = sender;
    }

    public String getShortCode() {
        return this.shortCode;
    }

    public boolean hasShortCode(String shortCode) {
        // Compares with String.equals, so case matters and a null argument gives false.
        return this.shortCode.equals(shortCode);
    }

    /**
     * The payload as sent; subscribers cast it to the type their short code carries.
     */
    public Object data() {
        return this.data;
    }

    public Player getSender() {
        return this.sender;
    }
}
