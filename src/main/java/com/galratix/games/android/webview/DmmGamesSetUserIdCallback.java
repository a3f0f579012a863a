/*
 * Receives the user id that DmmGamesWebViewActivity reads from the user_id parameter of a result
 * address.
 */
package com.galratix.games.android.webview;

public interface DmmGamesSetUserIdCallback {
    void onSetUserId(String userId);
}
