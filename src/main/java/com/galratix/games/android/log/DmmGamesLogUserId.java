/*
 * Returns one random UUID per install, stored in the app's private preferences on first call and
 * read back afterwards.
 */
package com.galratix.games.android.log;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id for the usage logs, made once per install and kept in the app's preferences.
 */
public class DmmGamesLogUserId {
    private static final String PREFERENCE_NAME = "dmm_games_log";
    private static final String KEY_USER_ID = "user_id";

    /**
     * synchronized so two threads in the process cannot both find no id and store different UUIDs.
     */
    public static synchronized String getUserIdForLog(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            // apply writes to disk later, but the preferences' in-memory copy is updated at once,
            // so the next call sees the id.
            preferences.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
