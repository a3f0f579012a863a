/*
 * Holds the config entry, settings and SDK version given when it was built, plus auth ids that are
 * filled in later.
 */
package com.galratix.games.android.menu.internal;

import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

/**
 * Holds what a menu is made from and the user's auth data.
 */
public class DmmGamesAndroidInternalMenu implements DmmGamesAndroidMenu {
    private final ConfigGet.Entry config;
    private final DmmGamesSdkSetting settings;
    private final String sdkVersion;
    /**
     * These three stay null until setAuthData is called.
     */
    private String uniqueId;
    private String secureId;
    private String sandboxToken;

    public DmmGamesAndroidInternalMenu(ConfigGet.Entry config, DmmGamesSdkSetting settings, String sdkVersion) {
        this.config = config;
        this.settings = settings;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Replaces all three values together; a later call overwrites the earlier ones, nulls
     * included.
     */
    public void setAuthData(String uniqueId, String secureId, String sandboxToken) {
        this.uniqueId = uniqueId;
        this.secureId = secureId;
        this.sandboxToken = sandboxToken;
    }
}
