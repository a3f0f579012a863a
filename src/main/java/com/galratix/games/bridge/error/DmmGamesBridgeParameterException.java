/*
 * Bridge error for invalid input; the second constructor also keeps the throwable that exposed the
 * problem.
 */
package com.galratix.games.bridge.error;

/**
 * A bridge command was called with a missing or invalid parameter.
 */
public class DmmGamesBridgeParameterException extends DmmGamesBridgeException {
	public DmmGamesBridgeParameterException(String message) {
		super(message);
	}

	public DmmGamesBridgeParameterException(String message, Throwable cause) {
		super(message, cause);
	}
}
