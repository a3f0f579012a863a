/*
 * Bridges a thumbnail command from JSON parameters to the thumbnail API, following the same steps
 * as the other OpenSocial interpreters. It applies the shared consumer, sandbox flag and token,
 * parses "params" with the inherited GSON, and copies each supplied value onto the builder. It
 * then executes the request on the caller's executor, waits for the response and serializes a
 * result wrapper. Each failure is also returned as a serialized result, so callers always receive
 * a JSON string.
 */
package com.galratix.games.bridge.opensocial.executor;

import com.galratix.games.api.opensocial.DmmGamesThumbnailApi;
import com.galratix.games.api.opensocial.error.OpenSocialApiIllegalParameterException;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.galratix.games.bridge.opensocial.DmmGamesOpenSocialApiBridgeResultJson;
import com.galratix.games.bridge.opensocial.parameter.DmmGamesThumbnailApiBridgeParameterJson;
import com.google.gson.JsonObject;
import com.galratix.games.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DmmGamesThumbnailApiBridgeCommandInterpreter extends DmmGamesOpenSocialApiBridgeCommandInterpreter {
	@Override
	public String execute(DmmOpenSocialApiOAuthConsumer consumer, Boolean isSandbox, String oauthToken, JsonObject params, ExecutorService executorService) {
		try {
			DmmGamesThumbnailApi.Builder builder = new DmmGamesThumbnailApi.Builder();

			setCommonParam(builder, consumer, isSandbox, oauthToken);

			// A null params element makes fromJson return null, which the check below reports as a
			// missing parameter.
			DmmGamesThumbnailApiBridgeParameterJson paramsJson = GSON.fromJson(params, DmmGamesThumbnailApiBridgeParameterJson.class);
			if (paramsJson == null) {
				throw new DmmGamesBridgeParameterException("\"params\" parameter must be set.");
			}

			if (!StringUtil.isEmpty(paramsJson.getAppId())) {
				builder.setAppId(paramsJson.getAppId());
			}
			// Size and adjustVga stay strings and are passed on unchecked; empty strings count as
			// absent and are skipped.
			if (!StringUtil.isEmpty(paramsJson.getSize())) {
				builder.setSize(paramsJson.getSize());
			}
			if (!StringUtil.isEmpty(paramsJson.getAdjustVga())) {
				builder.setAdjustVga(paramsJson.getAdjustVga());
			}
			// Unlike the People interpreter, this passes any non-null pid list, even an empty one.
			if (paramsJson.getPids() != null) {
				builder.addPids(paramsJson.getPids());
			}

			DmmGamesThumbnailApi.Request request = builder.build();

			Future<DmmGamesThumbnailApi.Response> future = request.execute(executorService);
			// Waits for the request to finish; an execution failure or interrupt is returned
			// through the Throwable branch.
			DmmGamesThumbnailApi.Response response = future.get();

			DmmGamesOpenSocialApiBridgeResultJson<DmmGamesThumbnailApi.Response.Model> resultJson = new DmmGamesOpenSocialApiBridgeResultJson<>(response, response.get());

			return GSON.toJson(resultJson);
		} catch (OpenSocialApiIllegalParameterException e) {
			// Parameter errors from the API layer are rewrapped as bridge parameter exceptions,
			// keeping the original as the cause.
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(new DmmGamesBridgeParameterException(e.getMessage(), e)));
		} catch (Throwable e) {
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(e));
		}
	}
}
