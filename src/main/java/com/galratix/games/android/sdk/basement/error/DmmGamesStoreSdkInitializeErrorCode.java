/*
 * Lists the reasons initialisation can end, each with a fixed integer code. The hundreds digit
 * groups the stage: config (100s), login (200s), user check (300s), profile registration (400) and
 * automatic profile registration (500s).
 */
package com.galratix.games.android.sdk.basement.error;

/**
 * Why the SDK's initialisation ended; the code goes back to the caller in the result extras.
 */
public enum DmmGamesStoreSdkInitializeErrorCode {
    /**
     * Codes 1 and 2 belong to no single stage.
     */
    FATAL(1),
    USER_CANCEL(2),
    CONFIG_CONNECTION(100),
    CONFIG_API_FAILED(101),
    LOGIN_CANCEL(200),
    LOGIN_FAILED(201),
    USER_CHECK_CONNECTION(300),
    USER_CHECK_API_FAILED(301),
    USER_CHECK_HTTP_STATUS(302),
    PROFILE_REGISTER_CANCEL(400),
    PROFILE_AUTH_REGISTER_CONNECTION(500),
    PROFILE_AUTO_REGISTER_API_FAILED(501),
    PROFILE_AUTO_REGISTER_MODEL_NULL(502),
    PROFILE_AUTO_REGISTER_HTTP_STATUS(503),
    PROFILE_AUTO_REGISTER_EXECUTION(504),
    PROFILE_AUTO_REGISTER_INTERRUPTED(505),
    PROFILE_AUTO_REGISTER_FATAL(506);

    /**
     * Holds the same value as getErrorCode(). Every code is distinct, so a code maps back to
     * exactly one constant.
     */
    public final int errorCode;

    DmmGamesStoreSdkInitializeErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
