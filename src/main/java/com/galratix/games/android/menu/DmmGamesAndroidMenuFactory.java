/*
 * Builds the internal menu from the config entry, settings and SDK version, with no auth data yet.
 */
package com.galratix.games.android.menu;

import com.galratix.games.android.menu.internal.DmmGamesAndroidInternalMenu;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

public class DmmGamesAndroidMenuFactory {
    public static DmmGamesAndroidInternalMenu createMenu(ConfigGet.Entry config, DmmGamesSdkSetting settings, String sdkVersion) {
        return new DmmGamesAndroidInternalMenu(config, settings, sdkVersion);
    }
}
