/*
 * Lets subscribers register for one short code at a time; subscribe returns the publisher, so
 * calls can chain.
 */
package com.evterex.voxelpacket.common.interfaces;

/**
 * Hands the messages of a short code to the subscribers of that code.
 */
public interface IVoxelMessagePublisher {

    IVoxelMessagePublisher subscribe(IVoxelMessageSubscriber subscriber, String shortCode);
}
