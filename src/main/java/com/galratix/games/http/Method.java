/*
 * The two HTTP verbs the SDK sends; the flag tells the request code whether to attach a body.
 */
package com.galratix.games.http;

public enum Method {
    GET(false),
    POST(true);

    private final boolean requestBody;

    Method(boolean requestBody) {
        this.requestBody = requestBody;
    }

    public boolean hasRequestBody() {
        return requestBody;
    }
}
