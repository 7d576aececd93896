/*
 * Names the kind of object an action message targets, with None for any text that matches no other
 * value.
 */
package com.evterex.voxeltextures;

/**
 * What an action message applies to.
 */
public enum OperandType {
	Pack, Region, World, None;

	/**
	 * Ignores case; anything else is None.
	 */
	public static OperandType parse(String text) {
		for (OperandType operand : values()) {
			// equalsIgnoreCase returns false for null, so null text also gives None.
			if (operand.name().equalsIgnoreCase(text)) {
				return operand;
			}
		}
		return None;
	}
}
