/*
 * Builds the JSON answer of an OpenSocial bridge command from either a finished response with its
 * model or a throwable. Both constructors assign every final field, so a result never carries both
 * a model and an error. M is the model type Gson writes under "model".
 */
package com.galratix.games.bridge.opensocial;

import com.galratix.games.api.opensocial.DmmGamesOpenSocialApi;
import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.galratix.games.bridge.error.DmmGamesBridgeFatalException;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ExecutionException;

/**
 * The JSON an OpenSocial bridge command returns. Success:
 * {"result":true,"httpStatus":200,"model":{...}}. Failure:
 * {"result":false,"httpStatus":401,"error":{"type":"...","message":"...","body":"..."}}, where
 * httpStatus and body are there only when the server answered. Only strings, numbers and the
 * model are kept, so Gson writes it as it is.
 */
public class DmmGamesOpenSocialApiBridgeResultJson<M> {
	@SerializedName("result")
	private final boolean result;
	@SerializedName("httpStatus")
	private final Integer httpStatus;
	@SerializedName("model")
	private final M model;
	@SerializedName("error")
	private final ErrorJson error;

	public DmmGamesOpenSocialApiBridgeResultJson(DmmGamesOpenSocialApi.Response<?> response, M model) {
		this.result = true;
		// result is fixed to true here, and the status is copied from whatever code the response
		// recorded.
		this.httpStatus = response.getHttpStatus();
		this.model = model;
		this.error = null;
	}

	/**
	 * An ExecutionException is unwrapped to its cause. A server answer without a model keeps its
	 * status and body; bridge exceptions keep their type; anything else is reported as
	 * DmmGamesBridgeFatalException.
	 */
	public DmmGamesOpenSocialApiBridgeResultJson(Throwable throwable) {
		Throwable cause = throwable;
		// Only one level is unwrapped. Future.get wraps a task's failure in an ExecutionException,
		// and its cause is what tells the failure kind.
		if (cause instanceof ExecutionException && cause.getCause() != null) {
			cause = cause.getCause();
		}
		this.result = false;
		this.model = null;
		// Tested first so that a server answer keeps its status and raw body, e.g. httpStatus 401
		// with the error body text.
		if (cause instanceof DmmGamesOpenSocialApi.OpenSocialApiResponseException) {
			DmmGamesOpenSocialApi.OpenSocialApiResponseException responseException = (DmmGamesOpenSocialApi.OpenSocialApiResponseException) cause;
			this.httpStatus = responseException.getHttpStatus();
			this.error = new ErrorJson(cause, responseException.getRawBody());
		} else if (cause instanceof DmmGamesBridgeException) {
			this.httpStatus = null;
			this.error = new ErrorJson(cause, null);
		} else {
			this.httpStatus = null;
			// Anything else, such as an InterruptedException, becomes a fatal error whose message
			// is the cause's toString, e.g. "java.lang.InterruptedException".
			this.error = new ErrorJson(new DmmGamesBridgeFatalException(cause), null);
		}
	}

	private static class ErrorJson {
		@SerializedName("type")
		private final String type;
		@SerializedName("message")
		private final String message;
		@SerializedName("body")
		private final String body;

		ErrorJson(Throwable throwable, String body) {
			this.type = throwable.getClass().getSimpleName();
			this.message = throwable.getMessage();
			this.body = body;
		}
	}
}
