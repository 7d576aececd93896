/*
 * Callbacks a publisher calls for each message with a registered short code, plus one for payloads
 * of the wrong type.
 */
package com.evterex.voxelpacket.common.interfaces;

import com.evterex.voxelpacket.common.VoxelMessage;

public interface IVoxelMessageSubscriber {

    /**
     * May cast message.data() to the type it expects; VoxelPacketServer passes a thrown
     * ClassCastException back to this subscriber.
     */
    void receiveMessage(IVoxelMessagePublisher publisher, VoxelMessage message);

    /**
     * Receives the ClassCastException that receiveMessage threw for a payload of the wrong type.
     */
    void receiveMessageClassCastFailure(IVoxelMessagePublisher publisher, VoxelMessage message, ClassCastException ex);
}
