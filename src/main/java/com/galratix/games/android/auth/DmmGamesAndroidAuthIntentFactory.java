package com.galratix.games.android.auth;

import android.content.Context;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthIntentHelper;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

public class DmmGamesAndroidAuthIntentFactory {
    private DmmGamesAndroidAuthIntentFactory() {
    }

    /**
     * Returns the initialised sandbox helper in sandbox mode; no other mode has a helper here, so
     * it returns null for them.
     */
    public static DmmGamesAndroidAuthIntentHelper getIntentHelper(Context context, DmmGamesSdkSetting setting) {
        if (setting.getDevelopmentMode() != DevelopmentMode.SANDBOX) {
            return null;
        }
        DmmGamesAndroidAuthIntentHelper helper = new DmmGamesSandboxAuthIntentHelper();
        helper.init(context, setting);
        return helper;
    }
}
