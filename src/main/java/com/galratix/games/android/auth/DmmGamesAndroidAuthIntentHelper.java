/*
 * A login screen flow: the factory calls init with the settings, then getAuthStartIntent builds
 * the launch intent. The caller's activity result goes first to checkError for non-OK codes and
 * then to handleActivityResult, which throws when no auth data came back.
 */
package com.galratix.games.android.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

/**
 * Starts a login screen and turns its activity result into DmmGamesAndroidAuthData.
 */
public interface DmmGamesAndroidAuthIntentHelper {
    void init(Context context, DmmGamesSdkSetting setting);

    /**
     * loginReset is passed as false by the SDK's initialise screen.
     */
    Intent getAuthStartIntent(Context context, Bundle data, boolean loginReset);

    /**
     * Returns the error to show for a result that is not RESULT_OK, or null when there is none.
     */
    DmmGamesAndroidAuthError checkError(Context context, int resultCode, Intent intent);

    DmmGamesAndroidAuthData handleActivityResult(Context context, int resultCode, Intent intent)
            throws DmmGamesAndroidAuthFailedException;

    void logout();
}
