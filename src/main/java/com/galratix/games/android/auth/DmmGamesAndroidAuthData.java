/*
 * Immutable holder for one sign-in result, combining identity values, an access token, an
 * auth-type label and an optional sandbox token. Callers build it once through one of the two
 * constructors and then only read it.
 */
package com.galratix.games.android.auth;

public class DmmGamesAndroidAuthData {
    /**
     * Starts as an empty string, so an object built with the five-argument constructor returns ""
     * rather than null from getSandboxToken.
     */
    private String sandboxToken = "";

    private final String uniqueId;
    private final String secureId;
    private final String openId;
    private final String accessToken;
    private final String authType;

    public DmmGamesAndroidAuthData(String uniqueId, String secureId, String openId, String accessToken, String authType) {
        this.uniqueId = uniqueId;
        this.secureId = secureId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.authType = authType;
    }

    /**
     * Sets the five shared fields through the other constructor first, then replaces the default
     * sandbox token with the value given, which may be null.
     */
    public DmmGamesAndroidAuthData(String uniqueId, String secureId, String openId, String accessToken, String authType, String sandboxToken) {
        this(uniqueId, secureId, openId, accessToken, authType);
        this.sandboxToken = sandboxToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getSecureId() {
        return secureId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getAuthType() {
        return authType;
    }

    public String getSandboxToken() {
        return this.sandboxToken;
    }
}
