/*
 * Abstract base that OpenSocial bridge commands extend. Subclasses implement execute and use
 * setCommonParam and the shared Gson to read their parameters and write their results.
 */
package com.galratix.games.bridge.opensocial.executor;

import com.galratix.games.api.opensocial.DmmGamesOpenSocialApi;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;

/**
 * Base of the OpenSocial bridge commands: each builds its request from the JSON parameters, runs
 * it on the SDK's executor and returns the result, or the error, as a JSON string.
 */
public abstract class DmmGamesOpenSocialApiBridgeCommandInterpreter {
	/**
	 * One default Gson shared by every command; Gson instances are thread-safe, so concurrent
	 * executes may use it.
	 */
	protected static final Gson GSON = new Gson();

	/**
	 * Sets the parameters every OpenSocial request carries. A null sandbox flag means production.
	 */
	protected void setCommonParam(DmmGamesOpenSocialApi.Builder<?, ?> builder, DmmOpenSocialApiOAuthConsumer consumer, Boolean isSandbox, String oauthToken) {
		builder.setConsumer(consumer);
		// Boolean.TRUE.equals turns both null and false into production, so a null flag causes no
		// unboxing NullPointerException.
		builder.setSandbox(Boolean.TRUE.equals(isSandbox));
		builder.setOAuthToken(oauthToken);
	}

	/**
	 * Runs the command and waits for its answer.
	 *
	 * @param consumer        the SDK's consumer, 3-legged after the user check.
	 * @param isSandbox       true for the sandbox social API.
	 * @param oauthToken      the sandbox token, sent only to the sandbox.
	 * @param params          the command's parameters.
	 * @param executorService the executor the request runs on.
	 * @return the result JSON; failures are returned as an error result, never thrown.
	 */
	public abstract String execute(DmmOpenSocialApiOAuthConsumer consumer, Boolean isSandbox, String oauthToken, JsonObject params, ExecutorService executorService);
}
