/*
 * Base for SDK web API requests that carry an optional fixed body and supply their headers through
 * getHeaders. The body is set only in a constructor and getBody is final, so subclasses pick it
 * through the constructor alone. getRequestHeaders is also final. For methods with a request body
 * it turns a null from getHeaders into an empty map; otherwise it passes the subclass result
 * through unchanged, null included.
 */
package com.galratix.games.api.sdk;

import com.galratix.games.http.DmmGamesHttp;

import java.util.HashMap;
import java.util.Map;

public class AbstractSdkWebApi {
    public abstract static class Request<T extends DmmGamesHttp.Response> extends DmmGamesHttp.Request<T> {
        private final byte[] body;
        private final String openId;
        private final String accessToken;

        public Request(Class<T> responseClass) {
            super(responseClass);
            body = null;
            openId = null;
            accessToken = null;
        }

        public Request(Class<T> responseClass, byte[] body) {
            super(responseClass);
            this.body = body;
            openId = null;
            accessToken = null;
        }

        public Request(Class<T> responseClass, byte[] body, String openId, String accessToken) {
            super(responseClass);
            this.body = body;
            this.openId = openId;
            this.accessToken = accessToken;
        }

        @Override
        public final byte[] getBody() {
            return body;
        }

        protected abstract Map<String, String> getHeaders();

        @Override
        protected final Map<String, String> getRequestHeaders() {
            final Map<String, String> headers = getHeaders();
            if (!getHttpMethod().hasRequestBody()) {
                return headers;
            }
            // E.g. a POST subclass whose getHeaders returns null, as SandboxLoginApi.Request does,
            // gets an empty map here.
            if (headers == null) {
                return new HashMap<>();
            }
            return headers;
        }
    }
}
