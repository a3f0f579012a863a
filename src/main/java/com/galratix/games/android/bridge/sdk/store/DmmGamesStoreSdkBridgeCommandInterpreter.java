/*
 * Checks the engine, then the kind, then finds the engine's running activity and starts the store
 * bridge screen with the engine and kind as extras. For open_payment, the whole function object
 * travels along as a JSON string. Validation failures throw before anything starts, and the answer
 * returned right away holds only the SDK version.
 */
package com.galratix.games.android.bridge.sdk.store;

import android.app.Activity;
import android.content.Intent;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeHelperFactory;
import com.galratix.games.android.bridge.sdk.DmmGamesAndroidSdkBridgeCommandInterpreter;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.galratix.games.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The store SDK's bridge commands. Kinds "init" and "open_payment" start
 * {@link DmmGamesStoreSdkBridgeActivity} from the game engine's running activity; its outcome
 * reaches the engine later as a callback. The immediate answer only says the screen was started.
 */
public class DmmGamesStoreSdkBridgeCommandInterpreter implements DmmGamesAndroidSdkBridgeCommandInterpreter {
	private static final String KEY_KIND = "kind";
	/**
	 * One shared Gson instance; Gson instances may be used from several threads at once.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * @throws DmmGamesBridgeParameterException when the game engine is unknown, or the kind is
	 *                                          missing or unknown.
	 * @throws IllegalStateException            when the engine has no running activity.
	 */
	@Override
	public String execute(final String gameEngine, final JsonObject function) {
		// The engine is checked first, so an unknown engine fails even when the kind is also bad.
		final DmmGamesAndroidBridgeGameEngineParameter engine = DmmGamesAndroidBridgeGameEngineParameter.valueFrom(gameEngine);
		if (engine == null) {
			throw new DmmGamesBridgeParameterException("gameEngine : " + gameEngine + " is not supported.");
		}
		// A missing or non-string kind comes back as null from getKind.
		final String kindString = getKind(function);
		if (StringUtil.isEmpty(kindString)) {
			throw new DmmGamesBridgeParameterException("kind must not be empty.");
		}
		final DmmGamesStoreSdkBridgeActivity.Kind kind = DmmGamesStoreSdkBridgeActivity.Kind.valueFrom(kindString);
		if (kind == null) {
			throw new DmmGamesBridgeParameterException("kind : " + kindString + " is not supported.");
		}

		// Never null here, because the factory returns a helper for every non-null engine.
		final DmmGamesAndroidBridgeHelper helper = DmmGamesAndroidBridgeHelperFactory.getHelper(engine);
		final Activity activity = helper.getActivity();
		if (activity == null) {
			throw new IllegalStateException("No running " + gameEngine + " activity.");
		}
		// The raw gameEngine and kind strings go into the extras, not the enum constants.
		final Intent intent = new Intent(activity, DmmGamesStoreSdkBridgeActivity.class)
				.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_GAME_ENGINE, gameEngine)
				.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_KIND, kindString);
		// Only open_payment carries the function object; init starts the screen with the engine
		// and kind alone.
		if (kind == DmmGamesStoreSdkBridgeActivity.Kind.OPEN_PAYMENT) {
			// The whole function object; the bridge screen reads requestCode and payment from it.
			intent.putExtra(DmmGamesStoreSdkBridgeActivity.BUNDLE_KEY_PAYMENT, function.toString());
		}
		// Started without a request code, so nothing comes back to this call; the result reaches
		// the game by callback.
		activity.startActivity(intent);
		return GSON.toJson(new DmmGamesBridgeResultJson(getSdkVersion(), null));
	}

	/**
	 * A null function is tolerated and gives null, just like a missing or non-string kind.
	 */
	private static String getKind(final JsonObject function) {
		final JsonElement kind = function != null ? function.get(KEY_KIND) : null;
		if (kind == null || !kind.isJsonPrimitive() || !kind.getAsJsonPrimitive().isString()) {
			return null;
		}
		return kind.getAsString();
	}

	@Override
	public String getSdkVersion() {
		return DmmGamesStoreSdk.getSdkVersion();
	}
}
