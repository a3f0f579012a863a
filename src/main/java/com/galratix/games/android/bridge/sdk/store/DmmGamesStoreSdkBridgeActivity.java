/*
 * Relays a store SDK request from a game engine and returns its outcome as JSON. onCreate reads
 * the game engine extra, picks a bridge helper for it, then launchActivity uses the kind extra
 * either to start DmmGamesStoreSdkMainActivity for a result (INIT) or to ask the store SDK to open
 * its payment view (OPEN_PAYMENT). The result comes back through onActivityResult, which turns it
 * into a JSON string, hands it to the helper's callback target and finishes the activity. The
 * helper field set in onCreate is the state that links the two halves.
 */
package com.galratix.games.android.bridge.sdk.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeGameEngineParameter;
import com.galratix.games.android.bridge.helper.factory.DmmGamesAndroidBridgeHelperFactory;
import com.galratix.games.android.bridge.sdk.store.parameter.DmmGamesStoreSdkBridgeOpenPaymentViewParameter;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkInitErrorResult;
import com.galratix.games.android.bridge.sdk.store.result.DmmGamesStoreSdkBridgeSdkIsInitResult;
import com.galratix.games.android.sdk.basement.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DmmGamesStoreSdkBridgeActivity extends Activity {
	public static final String BUNDLE_KEY_GAME_ENGINE = "gameEngine";
	public static final String BUNDLE_KEY_KIND = "kind";
	public static final String BUNDLE_KEY_PAYMENT = "payment";

	private static final Gson GSON = new Gson();

	/**
	 * Each kind carries the request code used to start it, so onActivityResult can tell which
	 * request returned: 10000 for INIT, 20000 for OPEN_PAYMENT.
	 */
	public enum Kind {
		INIT(10000),
		OPEN_PAYMENT(20000), ;
		public final int requestCode;

		private Kind(final int requestCode) {
			this.requestCode = requestCode;
		}

		/**
		 * Matching ignores case, so "init" and "Init" both give INIT; null or an unknown name
		 * gives null, and launchActivity then finishes at once.
		 */
		public static Kind valueFrom(final String kindString) {
			if (kindString == null) {
				return null;
			}
			for (Kind kind : values()) {
				if (kind.name().equalsIgnoreCase(kindString)) {
					return kind;
				}
			}
			return null;
		}

		/**
		 * Reverse lookup for onActivityResult; a code other than 10000 or 20000 gives null, and
		 * the activity finishes without sending any callback.
		 */
		public static Kind requestCodeFrom(final int requestCode) {
			for (Kind kind : values()) {
				if (kind.requestCode == requestCode) {
					return kind;
				}
			}
			return null;
		}
	}

	/**
	 * Set in onCreate and used in onActivityResult to deliver the result JSON.
	 */
	private DmmGamesAndroidBridgeHelper helper = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		final DmmGamesAndroidBridgeGameEngineParameter gameEngine = DmmGamesAndroidBridgeGameEngineParameter
				.valueFrom(intent.getStringExtra(BUNDLE_KEY_GAME_ENGINE));
		// The helper must exist before the launch, because the result handler calls it.
		helper = DmmGamesAndroidBridgeHelperFactory.getHelper(gameEngine);

		launchActivity(gameEngine, intent);
	}

	private void launchActivity(final DmmGamesAndroidBridgeGameEngineParameter gameEngine, final Intent intent) {
		Kind kind = Kind.valueFrom(intent.getStringExtra(BUNDLE_KEY_KIND));
		if (kind == null) {
			this.finish();
			return;
		}
		if (kind == Kind.INIT) {
			Intent init = new Intent(this, DmmGamesStoreSdkMainActivity.class);
			// All incoming extras, including the game engine and kind, are forwarded to the SDK's
			// main activity.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				init.putExtras(bundle);
			}
			this.startActivityForResult(init, kind.requestCode);
		} else if (kind == Kind.OPEN_PAYMENT) {
			DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
			DmmGamesStoreSdkBridgeOpenPaymentViewParameter param;
			String parameter = intent.getStringExtra(BUNDLE_KEY_PAYMENT);

			// Bad or missing payment JSON becomes a DmmGamesBridgeParameterException, which is not
			// caught here and leaves onCreate.
			try {
				param = GSON.fromJson(parameter, DmmGamesStoreSdkBridgeOpenPaymentViewParameter.class);
			} catch (Throwable t) {
				throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
			}
			if (param == null) {
				throw new DmmGamesBridgeParameterException("Illegal Payment parameters");
			}
			if (param.getRequestCode() == null) {
				throw new DmmGamesBridgeParameterException("RequestCode must not be null.");
			}
			if (param.getPayment() == null) {
				throw new DmmGamesBridgeParameterException("Payment must not be null.");
			}
			// The code passed is the Kind's own (20000), not the parsed request code, so the
			// result maps back to OPEN_PAYMENT.
			sdk.openPaymentView(this, kind.requestCode, param.getPayment());

		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Kind kind = Kind.requestCodeFrom(requestCode);
		if (kind == null) {
			this.finish();
			return;
		}

		String resultJson = null;
		if (kind == Kind.INIT) {
			// On RESULT_OK the callback only reports whether the SDK now counts itself
			// initialized.
			if (resultCode == RESULT_OK) {
				DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
				boolean isInit = sdk.isInitialized();
				DmmGamesStoreSdkBridgeSdkIsInitResult result = new DmmGamesStoreSdkBridgeSdkIsInitResult(isInit);
				resultJson = GSON.toJson(result);
			} else {
				// -1 marks a missing extra (or no result data), and any negative code falls back to FATAL.
				Intent extras = data != null ? data : new Intent();
				int errorCode = extras.getIntExtra("errorCode", -1);
				if (errorCode < 0) {
					errorCode = DmmGamesStoreSdkInitializeErrorCode.FATAL.errorCode;
				}

				// A missing or negative status or API code becomes null, and Gson's default
				// settings leave null fields out of the JSON.
				Integer httpStatus = extras.getIntExtra("httpStatus", -1);
				if (httpStatus < 0) {
					httpStatus = null;
				}
				Integer apiErrorCode = extras.getIntExtra("apiErrorCode", -1);
				if (apiErrorCode < 0) {
					apiErrorCode = null;
				}

				Serializable serializable = extras.getSerializableExtra("throwable");
				DmmGamesStoreSdkBridgeSdkInitErrorResult result;
				// The throwable is passed on only when the extra really holds one; otherwise the
				// result carries just the codes.
				if (serializable instanceof Throwable) {
					Throwable throwable = (Throwable) serializable;
					result = new DmmGamesStoreSdkBridgeSdkInitErrorResult(throwable, errorCode, httpStatus, apiErrorCode);
				} else {
					result = new DmmGamesStoreSdkBridgeSdkInitErrorResult(errorCode, httpStatus, apiErrorCode);
				}

				resultJson = GSON.toJson(result);
			}
		} else if (kind == Kind.OPEN_PAYMENT) {
			Map<String, Object> callback;
			// Without result data the callback is {"cancel": true}, the same as convertToMap
			// returns for a null bundle.
			if (data != null) {
				callback = convertToMap(data.getExtras());
			} else {
				callback = new HashMap<String, Object>();
				callback.put("cancel", true);
			}

			resultJson = GSON.toJson(callback);
		}
		// Both kinds end here: one callback with the JSON, then the activity closes.
		helper.sendCallback(helper.getCallbackTarget(), resultJson);
		this.finish();
	}

	/**
	 * Copies every non-null bundle entry, so {a: 1, b: null} becomes {a: 1}; a null bundle yields
	 * {"cancel": true}.
	 */
	private Map<String, Object> convertToMap(final Bundle bundle) {
		final Map<String, Object> payment = new HashMap<String, Object>();
		if (bundle == null) {
			payment.put("cancel", true);
			return payment;
		}

		for (final String key : bundle.keySet()) {
			if (bundle.get(key) == null) {
				continue;
			}
			payment.put(key, bundle.get(key));
		}

		return payment;
	}
}
