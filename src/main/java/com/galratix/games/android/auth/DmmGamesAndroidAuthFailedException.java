/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.galratix.games.android.auth;

/**
 * The login gave no auth data (cancelled, or no result).
 */
public class DmmGamesAndroidAuthFailedException extends Exception {
    public DmmGamesAndroidAuthFailedException(String message) {
        super(message);
    }
}
