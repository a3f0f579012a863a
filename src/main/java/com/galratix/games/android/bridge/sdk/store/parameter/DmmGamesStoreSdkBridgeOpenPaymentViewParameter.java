/*
 * Gson target for the open_payment function object; fields stay null when the keys are absent.
 */
package com.galratix.games.android.bridge.sdk.store.parameter;

import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.google.gson.annotations.SerializedName;

/**
 * The open_payment function object, e.g.
 * {"kind":"open_payment","requestCode":1,"payment":{"transaction_url":"https://..."}}.
 */
public class DmmGamesStoreSdkBridgeOpenPaymentViewParameter {
	/**
	 * An Integer, so a missing requestCode stays null instead of 0.
	 */
	@SerializedName("requestCode")
	private Integer requestCode;
	@SerializedName("payment")
	private DmmGamesPaymentApi.Response.Model payment;

	public Integer getRequestCode() {
		return requestCode;
	}

	public DmmGamesPaymentApi.Response.Model getPayment() {
		return payment;
	}
}
