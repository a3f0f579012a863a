/*
 * Bridges a "people" command from JSON parameters to the People API and returns the outcome as a
 * JSON string. It first applies the shared OAuth consumer, sandbox flag and token through the
 * inherited setCommonParam. It then copies only the parameters actually supplied onto the builder,
 * runs the request on the given executor and blocks until the response arrives. Each success and
 * each failure is wrapped in DmmGamesOpenSocialApiBridgeResultJson and serialized with the
 * inherited GSON, so execute reports errors as JSON instead of throwing.
 */
package com.galratix.games.bridge.opensocial.executor;

import com.galratix.games.api.opensocial.DmmGamesOpenSocialSelector;
import com.galratix.games.api.opensocial.DmmGamesPeopleApi;
import com.galratix.games.api.opensocial.error.OpenSocialApiIllegalParameterException;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.galratix.games.bridge.opensocial.DmmGamesOpenSocialApiBridgeResultJson;
import com.galratix.games.bridge.opensocial.parameter.DmmGamesPeopleApiBridgeParameterJson;
import com.google.gson.JsonObject;
import com.galratix.games.util.StringUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DmmGamesPeopleApiBridgeCommandInterpreter extends DmmGamesOpenSocialApiBridgeCommandInterpreter {
	@Override
	public String execute(DmmOpenSocialApiOAuthConsumer consumer, Boolean isSandbox, String oauthToken, JsonObject params, ExecutorService executorService) {
		try {
			DmmGamesPeopleApi.Builder builder = new DmmGamesPeopleApi.Builder();

			setCommonParam(builder, consumer, isSandbox, oauthToken);

			DmmGamesPeopleApiBridgeParameterJson paramsJson = GSON.fromJson(params, DmmGamesPeopleApiBridgeParameterJson.class);
			// Gson returns null for a null params element, so a missing "params" ends here, and
			// the Throwable branch below returns the exception as an error result.
			if (paramsJson == null) {
				throw new DmmGamesBridgeParameterException("\"params\" parameter must be set.");
			}

			if (!StringUtil.isEmpty(paramsJson.getGuid())) {
				builder.setGuid(paramsJson.getGuid());
			}
			if (!StringUtil.isEmpty(paramsJson.getSelector())) {
				// The selector arrives as text and is converted to the enum through valueFrom
				// before it reaches the builder.
				builder.setSelector(DmmGamesOpenSocialSelector.valueFrom(paramsJson.getSelector()));
			}
			if (paramsJson.getCount() != null) {
				builder.setCount(paramsJson.getCount());
			}
			if (paramsJson.getStartIndex() != null) {
				builder.setStartIndex(paramsJson.getStartIndex());
			}
			if (paramsJson.getFilter() != null) {
				builder.setFilter(paramsJson.getFilter().getFilter());
			}
			// Fields are added only when the list is non-empty, so an empty array leaves the
			// builder's field set untouched.
			if (paramsJson.getFields() != null && paramsJson.getFields().size() > 0) {
				builder.addFields(paramsJson.getFields());
			}


			DmmGamesPeopleApi.Request request = builder.build();

			Future<DmmGamesPeopleApi.Response> future = request.execute(executorService);
			// Blocks the calling thread until the executor finishes the request. An execution or
			// interrupt failure lands in the Throwable branch.
			DmmGamesPeopleApi.Response response = future.get();
			response.get().getItems();

			// Passes both the response and its parsed model, so the result JSON carries the call's
			// outcome together with the data.
			DmmGamesOpenSocialApiBridgeResultJson<DmmGamesPeopleApi.Response.Model> resultJson = new DmmGamesOpenSocialApiBridgeResultJson<>(response, response.get());

			return GSON.toJson(resultJson);
		} catch (OpenSocialApiIllegalParameterException e) {
			// A parameter error from the API layer is rewrapped as a bridge parameter exception
			// that keeps the original as its cause, so callers see the same error kind as for a
			// missing "params".
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(new DmmGamesBridgeParameterException(e.getMessage(), e)));
		} catch (Throwable e) {
			// Catches everything else, including runtime errors, and returns it as an error result
			// rather than throwing.
			return GSON.toJson(new DmmGamesOpenSocialApiBridgeResultJson(e));
		}
	}
}
