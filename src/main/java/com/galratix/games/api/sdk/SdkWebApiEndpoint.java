/*
 * Holds the process-wide base URL for SDK web API calls, chosen from fixed Endpoint constants,
 * with PRODUCTION as the default. Both accessors synchronize on the class, so a change made
 * through setEndpoint is seen by later getBaseUrl calls.
 */
package com.galratix.games.api.sdk;

public class SdkWebApiEndpoint {
    private static Endpoint endpoint = Endpoint.PRODUCTION;

    public static synchronized String getBaseUrl() {
        return endpoint.url;
    }

    /**
     * Passing null makes every later getBaseUrl call throw NullPointerException.
     */
    public static synchronized void setEndpoint(Endpoint endpoint) {
        SdkWebApiEndpoint.endpoint = endpoint;
    }

    public enum Endpoint {
        PRODUCTION("https://api-sdk.vendor.example"),
        STAGING("https://stg-api-sdk.vendor.example"),
        STAGING2("https://stg2-api-sdk.vendor.example"),
        STAGING3("https://stg3-api-sdk.vendor.example"),
        DEVELOP("https://dev-api-sdk.vendor.example");

        private final String url;

        Endpoint(String url) {
            this.url = url;
        }
    }
}
