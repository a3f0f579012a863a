/*
 * Plain holder of the SDK's settings, read through getters; only standaloneAuthEnable can be
 * changed from outside through a setter. Unset fields keep Java defaults: null strings and lists,
 * 0 for appId and the web view timeout, and false for standalone auth. The development mode and
 * the environment both start at PRODUCTION.
 */
package com.galratix.games.sdk.setting;

import java.util.List;

/**
 * The SDK's settings. A subclass fills the fields from where the app keeps them.
 */
public class DmmGamesSdkSetting {
    protected String sdkVersion;
    protected int appId;
    protected String consumerKey;
    protected String consumerSecret;
    protected DevelopmentMode developmentMode = DevelopmentMode.PRODUCTION;
    protected Environment environment = Environment.PRODUCTION;
    protected String gameName;
    protected String mainActivityName;
    protected String oauthSignaturePublicKey;
    protected int webViewTimeoutMillis;
    /**
     * The event id lists stay null, not empty, until they are filled, so callers must check before
     * iterating.
     */
    protected List<Long> firstBootEventIds;
    protected List<Long> bootEventIds;
    protected List<Long> signupEventIds;
    protected List<Long> spendEventIds;
    protected List<Long> loginEventIds;
    /**
     * A Boolean, so null means the setting was never given, which is kept apart from an explicit
     * false.
     */
    protected Boolean profileRegisterSkipEnable;
    protected boolean standaloneAuthEnable;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getAppId() {
        return appId;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerSecret() {
        return consumerSecret;
    }

    public DevelopmentMode getDevelopmentMode() {
        return developmentMode;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public String getGameName() {
        return gameName;
    }

    public String getMainActivityName() {
        return mainActivityName;
    }

    public String getOauthSignaturePublicKey() {
        return oauthSignaturePublicKey;
    }

    public int getWebViewTimeoutMillis() {
        return webViewTimeoutMillis;
    }

    public List<Long> getFirstBootEventIds() {
        return firstBootEventIds;
    }

    public List<Long> getBootEventIds() {
        return bootEventIds;
    }

    public List<Long> getSignupEventIds() {
        return signupEventIds;
    }

    public List<Long> getSpendEventIds() {
        return spendEventIds;
    }

    public List<Long> getLoginEventIds() {
        return loginEventIds;
    }

    public Boolean isProfileRegisterSkipEnable() {
        return profileRegisterSkipEnable;
    }

    public boolean isStandaloneAuthEnable() {
        return standaloneAuthEnable;
    }

    public void setStandaloneAuthEnable(boolean standaloneAuthEnable) {
        this.standaloneAuthEnable = standaloneAuthEnable;
    }
}
