/*
 * Connects the sandbox login screen to the shared auth-helper interface: it builds the Intent that
 * opens DmmGamesSandboxAuthActivity and turns that screen's result into a DmmGamesAndroidAuthData.
 * init, checkError and logout keep no state and do nothing.
 */
package com.galratix.games.android.auth.sandbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthError;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentHelper;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

/**
 * サンドボックス環境の認証
 */
public class DmmGamesSandboxAuthIntentHelper implements DmmGamesAndroidAuthIntentHelper {
    private static String AUTH_TYPE_SANDBOX = "sandbox";

    @Override
    public void init(Context context, DmmGamesSdkSetting pref) {
    }

    @Override
    public Intent getAuthStartIntent(Context context, Bundle data, boolean loginReset) {
        // With no context there is nothing to start, so the caller gets null instead of an Intent.
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent(context, DmmGamesSandboxAuthActivity.class);
        // When the caller passed the application context rather than an Activity, Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
        if (appContext == context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public DmmGamesAndroidAuthError checkError(Context context, int resultCode, Intent intent) {
        // Always null, so every failure is reported through handleActivityResult instead.
        return null;
    }

    @Override
    public DmmGamesAndroidAuthData handleActivityResult(Context context, int resultCode, Intent intent)
            throws DmmGamesAndroidAuthFailedException {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // Cancel from back or close, or a missing result Intent, becomes an auth failure with an
        // empty message.
        if (resultCode == Activity.RESULT_CANCELED) {
            throw new DmmGamesAndroidAuthFailedException("");
        }
        if (intent == null) {
            throw new DmmGamesAndroidAuthFailedException("");
        }

        String uniqueId = intent.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_UNIQUE_ID);
        String secureId = intent.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_SECURE_ID);
        String sandboxToken = intent.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_TOKEN);
        // The unique ID fills both the unique ID and open ID slots, the secure ID fills both the
        // secure ID and access token slots, and any missing extra arrives as null.
        return new DmmGamesAndroidAuthData(uniqueId, secureId, uniqueId, secureId, AUTH_TYPE_SANDBOX, sandboxToken);
    }

    @Override
    public void logout() {
    }
}
