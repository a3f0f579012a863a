/*
 * Gives every OpenSocial call a shared shape. A typed builder collects the path and common
 * parameters, and build() creates the request and validates it. When the request is sent, it works
 * out its URL and Authorization header, using the endpoint from MobileApi or the sandbox or
 * production fallback. The response keeps the raw body and parses a model only for a 2xx answer,
 * and get() turns every other outcome into OpenSocialApiResponseException.
 */
package com.galratix.games.api.opensocial;

import com.galratix.games.android.sdk.endpoint.ApiEndpoint;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.api.mobile.MobileApi;
import com.galratix.games.api.opensocial.error.OpenSocialApiIllegalParameterException;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.util.StringUtil;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Base types of the OpenSocial API requests: a builder holding the path parameters and the common
 * parameters, a request signed OAuth 1.0 HMAC-SHA1 with the consumer, and a response holding the
 * parsed model.
 */
public class DmmGamesOpenSocialApi {
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_SANDBOX_TOKEN = "X-Sandbox-Token";

    private DmmGamesOpenSocialApi() {
    }

    /**
     * The guid starts unset and the selector starts as SELF. The common parameters (consumer,
     * sandbox flag, OAuth token) are set by the bridge command interpreters.
     */
    public abstract static class Builder<R extends Request<?>, B extends Builder<R, B>> {
        private String guid;
        private DmmGamesOpenSocialSelector selector = DmmGamesOpenSocialSelector.SELF;
        private DmmOpenSocialApiOAuthConsumer consumer;
        private boolean sandbox;
        private String oauthToken;

        protected String getGuid() {
            return guid;
        }

        protected B setGuid(String guid) {
            this.guid = guid;
            return self();
        }

        protected DmmGamesOpenSocialSelector getSelector() {
            return selector;
        }

        protected B setSelector(DmmGamesOpenSocialSelector selector) {
            this.selector = selector;
            return self();
        }

        public B setConsumer(DmmOpenSocialApiOAuthConsumer consumer) {
            this.consumer = consumer;
            return self();
        }

        /**
         * @param sandbox true sends the request to the sandbox social API, false to production,
         *                when the SDK has set no endpoint; the SDK's endpoint names the social API.
         */
        public B setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return self();
        }

        /**
         * @param oauthToken the sandbox token; it is sent only to the sandbox.
         */
        public B setOAuthToken(String oauthToken) {
            this.oauthToken = oauthToken;
            return self();
        }

        /**
         * Creates the concrete request from this builder's state. build() validates it afterwards,
         * so a subclass only has to construct it.
         */
        protected abstract R buildInternal();

        /**
         * @throws OpenSocialApiIllegalParameterException when a parameter is missing or invalid.
         */
        public R build() {
            R request = buildInternal();
            // Validation runs on the built request, after the consumer has been cloned, so a
            // missing consumer surfaces here rather than when the request is sent.
            request.validate();
            return request;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }

    /**
     * Copies the builder state when it is built; the consumer is cloned, so a later token change
     * of the SDK's consumer does not affect a built request.
     */
    public abstract static class Request<T extends Response<?>> extends DmmGamesHttp.Request<T> {
        private final String guid;
        private final DmmGamesOpenSocialSelector selector;
        private final DmmOpenSocialApiOAuthConsumer consumer;
        private final boolean sandbox;
        private final String oauthToken;

        protected Request(Class<T> responseClass, Builder<?, ?> builder) {
            super(responseClass);
            guid = builder.guid;
            selector = builder.selector;
            // Cloning under the consumer's lock captures key, secret and token at one moment. A
            // null consumer stays null, so validate() can report it.
            consumer = builder.consumer != null ? builder.consumer.clone() : null;
            sandbox = builder.sandbox;
            oauthToken = builder.oauthToken;
        }

        protected String getGuid() {
            return guid;
        }

        protected DmmGamesOpenSocialSelector getSelector() {
            return selector;
        }

        /**
         * @throws OpenSocialApiIllegalParameterException when no consumer is set.
         */
        protected void validate() {
            // Only the consumer is checked here. Because build() calls this on the concrete
            // request, an override can add further checks.
            if (consumer == null) {
                throw new OpenSocialApiIllegalParameterException("Consumer must be set.");
            }
        }

        /**
         * @return the query without the leading '?', or null for none.
         */
        protected abstract String getQuery();

        /**
         * @return the path below the social API base, starting with '/'.
         */
        protected abstract String getUrlPath();

        @Override
        protected String getUrl() {
            // When no endpoint is set, a new registry endpoint is made on every call, so its
            // social URL is always the registry default.
            ApiEndpoint endpoint = MobileApi.getEndpoint();
            if (endpoint == null) {
                endpoint = (sandbox ? ApiEndpointRegistry.SANDBOX : ApiEndpointRegistry.PRODUCTION).newInstance();
            }
            String query = getQuery();
            // For example, with no endpoint set, sandbox true, path "/thumbnail/@me/@self" and
            // query "app_id=123", this gives the sandbox social base followed by
            // "/thumbnail/@me/@self?app_id=123". A null query adds no '?'.
            return endpoint.getSocialApiUrl() + getUrlPath() + (query != null ? "?" + query : "");
        }

        /**
         * Signs the address the request is really sent to (after the base URL override).
         */
        @Override
        protected Map<String, String> getRequestHeaders() {
            // LinkedHashMap keeps Authorization ahead of the sandbox token header.
            Map<String, String> headers = new LinkedHashMap<>();
            // Each call signs anew with a fresh nonce and timestamp. For requests made through a
            // builder, validate() in build() ensures a consumer exists here.
            headers.put(HEADER_AUTHORIZATION,
                    consumer.getAuthorizationHeader(getHttpMethod().name(), DmmGamesHttp.resolveUrl(getUrl())));
            // A null or empty token sends no header, and in production the token is never sent.
            if (sandbox && !StringUtil.isEmpty(oauthToken)) {
                headers.put(HEADER_SANDBOX_TOKEN, oauthToken);
            }
            return headers;
        }
    }

    /**
     * Keeps the raw body of every answer; the model is parsed only from a 2xx answer.
     */
    public abstract static class Response<M> extends DmmGamesHttp.Response {
        private static final Gson GSON = new Gson();
        private final Class<M> modelClass;
        private String rawBody;
        private M model;

        protected Response(Class<M> modelClass) {
            this.modelClass = modelClass;
        }

        @Override
        protected void parse(ResponseBody body) throws Throwable {
            // The body is read whatever the status, so rawBody is available for the exception of a
            // failed call. A null body leaves both rawBody and model null.
            rawBody = body != null ? body.string() : null;
            // For example, status 200 parses the body, while 404 keeps only rawBody, and get()
            // then reports status 404 unless a network or parse error was recorded.
            if (getHttpStatus() >= 200 && getHttpStatus() < 300 && rawBody != null) {
                model = GSON.fromJson(rawBody, modelClass);
            }
        }

        /**
         * @return the parsed model of a 2xx answer.
         * @throws OpenSocialApiResponseException when no answer came, the answer could not be
         *                                         parsed, its status is not 2xx, or it had no body.
         */
        public M get() {
            // The checks run in this order, so a network error hides any parse error, and a parse
            // error hides the status.
            if (getNetworkError() != null) {
                throw new OpenSocialApiResponseException("Network error: " + getNetworkError(), getNetworkError(), null, null);
            }
            if (getError() != null) {
                throw new OpenSocialApiResponseException("Response could not be parsed: " + getError(), getError(), getHttpStatus(), rawBody);
            }
            // Also reached for a 2xx answer with no body, or with a body that Gson reads as null.
            if (model == null) {
                throw new OpenSocialApiResponseException("Response failed with HTTP status " + getHttpStatus() + ".", null, getHttpStatus(), rawBody);
            }
            return model;
        }
    }

    /**
     * Thrown by Response.get() when there is no model; carries the HTTP status (null when no
     * answer came) and the raw body of the answer.
     */
    public static class OpenSocialApiResponseException extends RuntimeException {
        private final Integer httpStatus;
        private final String rawBody;

        /**
         * Package-private, so only Response.get() creates it; callers read it through the getters.
         */
        OpenSocialApiResponseException(String message, Throwable cause, Integer httpStatus, String rawBody) {
            super(message, cause);
            this.httpStatus = httpStatus;
            this.rawBody = rawBody;
        }

        public Integer getHttpStatus() {
            return httpStatus;
        }

        public String getRawBody() {
            return rawBody;
        }
    }
}
