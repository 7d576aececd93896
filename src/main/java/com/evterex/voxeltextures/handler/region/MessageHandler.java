/*
 * Defines the three-step sequence every client message goes through, driven by the final handle()
 * method. First onReceived() parses and checks the data map, then run() does the work, and
 * onCompleted() follows only when run() returned true. An InvalidMessageException thrown in either
 * of the first two steps is caught, logged at fine level and turned into a false result. The
 * logger is a static field shared by all handlers and must be set through setLogger() before any
 * handler logs.
 */
package com.evterex.voxeltextures.handler.region;

import com.evterex.common.voxeltextures.ConvenientHashMap;

import java.util.logging.Logger;

/**
 * This common base class for message handlers defines a common interface for the
 * handling of messages sent by clients. The return value of the run() method
 * indicates whether the onCompleted() method should be called.
 */
public abstract class MessageHandler {

	/*
	 * Instance of the java logger.
	 */
	private static Logger log;

	/*
	 * Contains the action that this message handler will handle.
	 */
	protected String action;

	/*
	 * Contains all necessary data for this message handler to handle an action.
	 */
	protected ConvenientHashMap data;

	public MessageHandler(String action, ConvenientHashMap data) {
		this.action = action;
		this.data = data;
	}

	/**
	 * This method is called before the run() method. Implementing classes
	 * should use this method to read information from the passed data map and
	 * perform sanity checks, if desired. This method can throw an
	 * InvalidMessageException to indicate that the message passed to this
	 * message handler is invalid, and terminate any further processing.
	 */
	public abstract void onReceived();

	/**
	 * This method is called from the handle() method. Here the actual handling
	 * of a message takes place. The return value indicates whether
	 * "onCompleted()" should be called or not.
	 */
	public abstract boolean run();

	/**
	 * This method is called in case run() returned true.
	 */
	public abstract void onCompleted();

	/*
	 * This method is called to actually handle an incoming message. It handles
	 * InvalidMessageException and calls onReceived(), run() and onCompleted()
	 * as appropriate.
	 */
	public final boolean handle() {
		boolean success = false;

		try {

			// This must always be called
			onReceived();
		} catch (InvalidMessageException ex) {
			logFine(ex.getMessage());
			// Returning here skips run() entirely, so run() can rely on the fields read in
			// onReceived() being set.
			return false;
		}

		try {

			// Call run()
			success = run();
		} catch (InvalidMessageException ex) {
			logFine(ex.getMessage());
			return false;
		}

		// Call onCompleted()
		if (success)
			onCompleted();

		// True means the message was accepted, not that run() succeeded: a run() that returned
		// false still yields true here.
		return true;
	}

	/*
	 * Log message with the "fine" level of verbosity.
	 */
	protected static void logFine(String message) {
		// Every logged line gets the "VoxelTextures: " prefix, whichever subclass logs it.
		log.fine("VoxelTextures: " + message);
	}

	/*
	 * Log message with the "info" level of verbosity.
	 */
	protected static void logInfo(String message) {
		log.info("VoxelTextures: " + message);
	}

	public static void setLogger(Logger log) {
		MessageHandler.log = log;
	}
}
