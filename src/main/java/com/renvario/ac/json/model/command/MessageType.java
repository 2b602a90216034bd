package com.renvario.ac.json.model.command;

/**
 * Types of the messages exchanged with a device; a message carries the type by its name.
 */
public enum MessageType {
	PIPE_INFO_TYPE_FEATURE_GET, PIPE_INFO_TYPE_DEV_DISCONNECT, PIPE_INFO_TYPE_DIAG_REPORT_PLB;

	/** The type with this name, or null for null or an unknown name. */
	public static MessageType getMessageType(String type) {
		for (MessageType t : values()) {
			if (t.name().equals(type)) {
				return t;
			}
		}
		return null;
	}
}
