/*
 * Holds the two base URLs of one endpoint. The mobile URL is fixed at construction, while the
 * social URL can be replaced later, so reads and writes of it share the instance lock and are seen
 * across threads.
 */
package com.galratix.games.android.sdk.endpoint;

/**
 * Base URLs of the mobile API and the OpenSocial API for one development mode. The config entry
 * may move the social API elsewhere.
 */
public class ApiEndpoint {
    private final String mobileApiUrl;
    private String socialApiUrl;

    /**
     * Package-private, so instances come from ApiEndpointRegistry.newInstance().
     */
    ApiEndpoint(String mobileApiUrl, String socialApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
        this.socialApiUrl = socialApiUrl;
    }

    public String getMobileApiUrl() {
        return mobileApiUrl;
    }

    public synchronized String getSocialApiUrl() {
        return socialApiUrl;
    }

    /**
     * An empty value keeps the current social API URL.
     */
    public synchronized void createSocialApiEndpoint(String socialApi) {
        // Null is treated like empty, so neither replaces the current URL.
        if (socialApi != null && !socialApi.isEmpty()) {
            socialApiUrl = socialApi;
        }
    }
}
