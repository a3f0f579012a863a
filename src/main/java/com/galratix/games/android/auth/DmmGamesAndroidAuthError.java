/*
 * An error code and a message, both fixed when the object is built, with no setters.
 */
package com.galratix.games.android.auth;

/**
 * A login error that the init screen shows.
 */
public class DmmGamesAndroidAuthError {
    private final int errorCode;
    private final String message;

    public DmmGamesAndroidAuthError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
