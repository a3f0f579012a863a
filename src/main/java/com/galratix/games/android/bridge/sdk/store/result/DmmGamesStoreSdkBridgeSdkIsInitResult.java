/*
 * Gson body of a successful init callback; isInit is whatever the caller passes.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.google.gson.annotations.SerializedName;

/**
 * The init callback after the SDK's main screen ended with RESULT_OK: {"isInit":true}.
 */
public class DmmGamesStoreSdkBridgeSdkIsInitResult {
	@SerializedName("isInit")
	private final boolean isInit;

	public DmmGamesStoreSdkBridgeSdkIsInitResult(final boolean isInit) {
		this.isInit = isInit;
	}
}
