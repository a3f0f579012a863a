/*
 * Forwards each event to AiADTracker once per event id listed in the settings. init must run
 * first, because every event reads the settings it stores. A preference flag splits the first boot
 * of an install from later boots. Only spend passes a price; other events pass null.
 */
package com.galratix.games.android.marketing.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.galratix.games.android.marketing.AiADSdk;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

import java.util.List;

import aiad.AiADTracker;

/**
 * Sends each event id of the settings for an event to the ad SDK. The first boot of an install
 * sends the first-boot ids, later boots the boot ids.
 */
public class AiADSdkForProductionRelease implements AiADSdk {
    private static final String PREFERENCE_NAME = "dmm_games_aiad";
    private static final String KEY_BOOTED = "booted";

    /**
     * Set only by init; the event methods read the id lists from it.
     */
    private DmmGamesSdkSetting setting;

    @Override
    public void init(Context context, DmmGamesSdkSetting setting) {
        this.setting = setting;
        AiADTracker.init(context);
    }

    @Override
    public void boot(Context context) {
        // The flag lives in its own preference file, separate from the log user id.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (preferences.getBoolean(KEY_BOOTED, false)) {
            send(setting.getBootEventIds(), null, null);
        } else {
            // The flag is written before sending, so the first-boot ids go out at most once per
            // install, even if sending fails.
            preferences.edit().putBoolean(KEY_BOOTED, true).apply();
            send(setting.getFirstBootEventIds(), null, null);
        }
    }

    @Override
    public void login(String userId) {
        send(setting.getLoginEventIds(), userId, null);
    }

    @Override
    public void signup(String gamesId) {
        send(setting.getSignupEventIds(), gamesId, null);
    }

    @Override
    public void spend(String userId, double price) {
        send(setting.getSpendEventIds(), userId, price);
    }

    /**
     * A null list sends nothing, and null entries are skipped; with ids [10, null, 11], two events
     * are sent.
     */
    private static void send(List<Long> eventIds, String userId, Double price) {
        if (eventIds == null) {
            return;
        }
        for (Long eventId : eventIds) {
            if (eventId != null) {
                AiADTracker.sendEvent(eventId, userId, price);
            }
        }
    }
}
