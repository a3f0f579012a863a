package com.galratix.games.android.sdk.endpoint;

/**
 * Fixed sandbox and production URL pairs. newInstance() hands out a fresh ApiEndpoint on each
 * call, so replacing the social URL on one instance leaves the constants and every other instance
 * unchanged.
 */
public enum ApiEndpointRegistry {
    SANDBOX("https://sbx-api-mobile.vendor.example", "https://sbx-osapi.vendor.example/social/rest"),
    PRODUCTION("https://api-mobile.vendor.example", "https://osapi.vendor.example/social/rest");

    private final String mobileApiUrl;
    private final String socialApiUrl;

    ApiEndpointRegistry(String mobileApiUrl, String socialApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
        this.socialApiUrl = socialApiUrl;
    }

    public ApiEndpoint newInstance() {
        return new ApiEndpoint(mobileApiUrl, socialApiUrl);
    }
}
