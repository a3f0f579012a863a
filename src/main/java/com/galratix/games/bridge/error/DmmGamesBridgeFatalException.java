/*
 * Wraps any unexpected throwable as a bridge error whose message is String.valueOf(cause). That
 * gives "null" for no cause and otherwise its toString, e.g. "java.io.IOException: timeout".
 */
package com.galratix.games.bridge.error;

/**
 * An unexpected failure while a bridge command ran; the message is the cause's description.
 */
public class DmmGamesBridgeFatalException extends DmmGamesBridgeException {
	public DmmGamesBridgeFatalException(Throwable cause) {
		super(String.valueOf(cause), cause);
	}
}
