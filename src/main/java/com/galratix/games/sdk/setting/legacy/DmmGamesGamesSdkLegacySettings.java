/*
 * Reads the SDK settings from the application's manifest meta-data and fills the inherited setting
 * fields, looking up each key under one shared prefix. Text values go through getString, so a
 * value stored as a number still comes back as text. Event id lists go through getEventIds, which
 * builds on getString. The constructor throws NameNotFoundException when the package manager can't
 * find the app's own package.
 */
package com.galratix.games.sdk.setting.legacy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings kept as meta-data of the app manifest's application element. The app id is given by
 * the caller, the SDK version is the module's.
 */
public class DmmGamesGamesSdkLegacySettings extends DmmGamesSdkSetting {
    /**
     * Every meta-data key is this prefix plus a short name, so "consumer_key" is read from
     * "com.galratix.games.sdk.consumer_key".
     */
    private static final String PREFIX = "com.galratix.games.sdk.";

    public DmmGamesGamesSdkLegacySettings(Context context, int appId, String moduleVersion)
            throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // A manifest without meta-data gives null here. With an empty Bundle, each lookup below
        // falls back to null, 0, false or an empty list instead of throwing on a null Bundle.
        if (metaData == null) {
            metaData = new Bundle();
        }
        this.appId = appId;
        sdkVersion = moduleVersion;
        consumerKey = getString(metaData, "consumer_key");
        consumerSecret = getString(metaData, "consumer_secret");
        // Enum.valueOf needs the exact constant name: a missing key gives null and a
        // NullPointerException, and an unknown name gives an IllegalArgumentException, both thrown
        // out of the constructor.
        developmentMode = DevelopmentMode.valueOf(getString(metaData, "development_mode"));
        environment = Environment.valueOf(getString(metaData, "environment"));
        gameName = getString(metaData, "game_name");
        mainActivityName = getString(metaData, "main_activity_name");
        oauthSignaturePublicKey = getString(metaData, "oauth_signature_public_key");
        // Unlike getString, getInt and getBoolean read the typed value directly, giving 0 or false
        // when the key is missing or holds another type.
        webViewTimeoutMillis = metaData.getInt(PREFIX + "webview_timeout_millis");
        firstBootEventIds = getEventIds(metaData, "first_boot_event_ids");
        bootEventIds = getEventIds(metaData, "boot_event_ids");
        signupEventIds = getEventIds(metaData, "signup_event_ids");
        spendEventIds = getEventIds(metaData, "spend_event_ids");
        loginEventIds = getEventIds(metaData, "login_event_ids");
        profileRegisterSkipEnable = metaData.getBoolean(PREFIX + "profile_register_skip_enable");
        standaloneAuthEnable = metaData.getBoolean(PREFIX + "standalone_auth_enable");
    }

    /**
     * aapt stores a numeric value as a number, so any value is read as its text.
     */
    private static String getString(Bundle metaData, String key) {
        Object value = metaData.get(PREFIX + key);
        return value == null ? null : value.toString();
    }

    /**
     * A comma-separated list, e.g. "101,102"; a missing value gives an empty list.
     */
    private static List<Long> getEventIds(Bundle metaData, String key) {
        List<Long> eventIds = new ArrayList<>();
        String value = getString(metaData, key);
        if (value == null) {
            return eventIds;
        }
        for (String eventId : value.split(",")) {
            // Blank pieces, as in "101,,102" or a trailing comma, are skipped. A piece that is not
            // a whole number makes parseLong throw NumberFormatException, which aborts the whole
            // constructor.
            if (!eventId.trim().isEmpty()) {
                eventIds.add(Long.parseLong(eventId.trim()));
            }
        }
        return eventIds;
    }
}
