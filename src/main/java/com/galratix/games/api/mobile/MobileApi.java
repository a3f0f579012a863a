/*
 * Static holder of the shared ApiEndpoint. It is null until setEndpoint runs, and the volatile
 * field makes a value set on one thread visible to the others.
 */
package com.galratix.games.api.mobile;

import com.galratix.games.android.sdk.endpoint.ApiEndpoint;

/**
 * Holds the endpoint that the mobile API requests are sent to.
 */
public class MobileApi {
    private static volatile ApiEndpoint endpoint;

    public static void setEndpoint(ApiEndpoint endpoint) {
        MobileApi.endpoint = endpoint;
    }

    public static ApiEndpoint getEndpoint() {
        return endpoint;
    }
}
