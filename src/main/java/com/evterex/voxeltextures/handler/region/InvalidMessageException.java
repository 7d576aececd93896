/*
 * Unchecked exception that onReceived() or run() throw to reject a message;
 * MessageHandler.handle() catches it, logs its message and returns false.
 */
package com.evterex.voxeltextures.handler.region;

/**
 * Common exception class that can be used to abort the handling of invalid
 * messages, both in region and action handlers.
 */
public class InvalidMessageException extends RuntimeException {

	private static final long serialVersionUID = -4544365897727689805L;

	public InvalidMessageException() {

	}

	public InvalidMessageException(String message) {
		super(message);
	}
}
