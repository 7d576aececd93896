/*
 * Checked exception that VoxelPacketServer throws when a send has no recipient or the payload
 * cannot be encoded, with the cause kept when one exists.
 */
package com.evterex.voxelpacket.exceptions;

/**
 * Thrown when a message has no recipient or its payload cannot be written.
 */
public class VoxelPacketException extends Exception {

    private static final long serialVersionUID = 1L;

    public VoxelPacketException(String message) {
        super(message);
    }

    public VoxelPacketException(String message, Throwable cause) {
        super(message, cause);
    }
}
