/*
 * Serializable result that a bridge command hands back at once, built from the SDK version and an
 * optional exception.
 */
package com.galratix.games.bridge.basement;

import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.google.gson.annotations.SerializedName;

/**
 * The immediate answer of a bridge call. Success: {"result":true,"sdkVersion":"..."}. Failure:
 * {"result":false,"sdkVersion":"...","error":{"type":"DmmGamesBridgeParameterException","message":"..."}},
 * where type is the exception's simple class name. Only strings and booleans are kept, so Gson
 * writes it as it is.
 */
public class DmmGamesBridgeResultJson {
	@SerializedName("result")
	private final boolean result;
	@SerializedName("sdkVersion")
	private final String sdkVersion;
	@SerializedName("error")
	private final ErrorJson error;

	/**
	 * @param exception null for success.
	 */
	public DmmGamesBridgeResultJson(String sdkVersion, DmmGamesBridgeException exception) {
		// A null exception is the only success case; any exception, even one with a null message,
		// makes result false and fills error.
		this.result = exception == null;
		this.sdkVersion = sdkVersion;
		this.error = exception != null ? new ErrorJson(exception) : null;
	}

	private static class ErrorJson {
		@SerializedName("type")
		private final String type;
		@SerializedName("message")
		private final String message;

		ErrorJson(DmmGamesBridgeException exception) {
			// The simple name, e.g. DmmGamesBridgeFatalException, lets the caller tell error kinds
			// apart without package names.
			this.type = exception.getClass().getSimpleName();
			this.message = exception.getMessage();
		}
	}
}
