/*
 * Gson body of a failed init callback. isInit is always false. One public constructor takes its
 * message from the throwable, the other builds a fixed one from the error code; both feed the
 * private constructor.
 */
package com.galratix.games.android.bridge.sdk.store.result;

import com.google.gson.annotations.SerializedName;

/**
 * The init callback after a failed initialisation:
 * {"isInit":false,"errorCode":12,"httpStatus":401,"apiErrorCode":1001,"message":"..."}.
 * httpStatus and apiErrorCode are left out when unknown. The message is the throwable's
 * description when one is known, else one naming the error code.
 */
public class DmmGamesStoreSdkBridgeSdkInitErrorResult {
	@SerializedName("isInit")
	private final boolean isInit;
	@SerializedName("errorCode")
	private final int errorCode;
	/**
	 * Integer rather than int, so null can stand for unknown; Gson drops null fields by default,
	 * which leaves the key out.
	 */
	@SerializedName("httpStatus")
	private final Integer httpStatus;
	@SerializedName("apiErrorCode")
	private final Integer apiErrorCode;
	@SerializedName("message")
	private final String message;

	public DmmGamesStoreSdkBridgeSdkInitErrorResult(final Throwable throwable, final int errorCode, final Integer httpStatus, final Integer apiErrorCode) {
		// String.valueOf uses the throwable's toString, which gives the class name and, when
		// present, its message.
		this(String.valueOf(throwable), errorCode, httpStatus, apiErrorCode);
	}

	public DmmGamesStoreSdkBridgeSdkInitErrorResult(final int errorCode, final Integer httpStatus, final Integer apiErrorCode) {
		// For example, error code 12 yields "Store SDK initialization failed with error code 12.".
		this("Store SDK initialization failed with error code " + errorCode + ".", errorCode, httpStatus, apiErrorCode);
	}

	private DmmGamesStoreSdkBridgeSdkInitErrorResult(final String message, final int errorCode, final Integer httpStatus, final Integer apiErrorCode) {
		this.isInit = false;
		this.errorCode = errorCode;
		this.httpStatus = httpStatus;
		this.apiErrorCode = apiErrorCode;
		this.message = message;
	}
}
