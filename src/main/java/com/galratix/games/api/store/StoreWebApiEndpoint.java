/*
 * Picks the store web API host that every store request is built against, as one process-wide
 * setting chosen from a fixed enum. Requests read getBaseUrl when they are constructed, so
 * switching the endpoint affects only requests built afterwards.
 */
package com.galratix.games.api.store;

public class StoreWebApiEndpoint {
    /**
     * Shared by the whole process and defaults to PRODUCTION. Access is synchronized so readers
     * see the latest setEndpoint.
     */
    private static Endpoint endpoint = Endpoint.PRODUCTION;

    public static synchronized String getBaseUrl() {
        return endpoint.url;
    }

    /**
     * Passing null makes later getBaseUrl calls throw a NullPointerException.
     */
    public static synchronized void setEndpoint(Endpoint endpoint) {
        StoreWebApiEndpoint.endpoint = endpoint;
    }

    /**
     * Each constant's base URL has no trailing slash, so callers append paths that start with "/".
     */
    public enum Endpoint {
        PRODUCTION("https://api-store.vendor.example"),
        STAGING("https://stg-api-store.vendor.example"),
        STAGING2("https://stg2-api-store.vendor.example"),
        DEVELOP("https://dev-api-store.vendor.example");

        private final String url;

        Endpoint(String url) {
            this.url = url;
        }
    }
}
