/*
 * Ad-tracking hooks: init first with the settings, then boot, login, signup and spend events.
 */
package com.galratix.games.android.marketing;

import android.content.Context;

import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

/**
 * The ad-tracking events that the SDK reports.
 */
public interface AiADSdk {
    void init(Context context, DmmGamesSdkSetting setting);

    void boot(Context context);

    void login(String userId);

    void signup(String gamesId);

    void spend(String userId, double price);
}
