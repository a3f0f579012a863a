/*
 * Unchecked base for bridge errors. Its constructors are protected, so only subclasses such as the
 * parameter and fatal errors create one.
 */
package com.galratix.games.bridge.error;

/**
 * Base of the errors a bridge command reports as its result JSON instead of throwing to the game.
 */
public class DmmGamesBridgeException extends RuntimeException {
	protected DmmGamesBridgeException(String message) {
		super(message);
	}

	protected DmmGamesBridgeException(String message, Throwable cause) {
		super(message, cause);
	}
}
