/*
 * Picks the login intent helper from the settings' development mode and initialises it with the
 * context and settings before handing it out.
 */
package com.galratix.games.android.auth;

import android.content.Context;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthIntentHelper;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

public class DmmGamesAndroidAuthIntentFactory {
    private DmmGamesAndroidAuthIntentFactory() {
    }

    /**
     * Returns the initialised helper: the sandbox one in sandbox mode, the production sign-in's in
     * every other mode.
     */
    public static DmmGamesAndroidAuthIntentHelper getIntentHelper(Context context, DmmGamesSdkSetting setting) {
        // Every mode other than SANDBOX, including any added later, falls through to the
        // production helper.
        DmmGamesAndroidAuthIntentHelper helper = setting.getDevelopmentMode() == DevelopmentMode.SANDBOX
                ? new DmmGamesSandboxAuthIntentHelper() : new DmmGamesProductionAuthIntentHelper();
        // init runs here, so callers never receive a helper that has not been initialised.
        helper.init(context, setting);
        return helper;
    }
}
