/*
 * Sends each SDK request once, synchronously on the executor it is given, and hands back a filled
 * Response through a Future. A Request subclass supplies the method, URL, headers and body. call
 * creates the response object by reflection, sends through one shared OkHttpClient and stores the
 * status, the parsed body or the failure on it. The user agent and the base-URL override are
 * process-wide and read on every call, so changes apply to requests that start later.
 */
package com.galratix.games.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Runs the SDK's HTTP requests with OkHttp. The system property BASE_URL_PROPERTY, when set, sends
 * every request to that base instead of the endpoint's host, keeping path and query.
 */
public class DmmGamesHttp {
    public static final String BASE_URL_PROPERTY = "com.galratix.games.http.baseUrl";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static volatile String userAgent;

    public static void setUserAgent(String userAgent) {
        DmmGamesHttp.userAgent = userAgent;
    }

    /**
     * Returns the url with the scheme, host and port of the BASE_URL_PROPERTY base when it is set.
     */
    public static String resolveUrl(String url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || base.isEmpty() || target == null) {
            return url;
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        // A base without a port takes its scheme's default, 80 or 443, because HttpUrl always
        // reports one.
        return target.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build().toString();
    }

    public abstract static class Request<T extends Response> {
        private final Class<T> responseClass;

        protected Request(Class<T> responseClass) {
            this.responseClass = responseClass;
        }

        public byte[] getBody() {
            return null;
        }

        protected Map<String, String> getRequestHeaders() {
            return null;
        }

        protected abstract Method getHttpMethod();

        protected abstract String getUrl();

        public Future<T> execute(ExecutorService executor) {
            return executor.submit(this::call);
        }

        private T call() throws Exception {
            // The response class needs a no-argument constructor; setAccessible lets nested
            // classes without public access, such as package-private ones, be created.
            java.lang.reflect.Constructor<T> constructor = responseClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T result = constructor.newInstance();
            // A Response-typed reference is needed because the private fields of Response cannot
            // be reached through the type variable T.
            Response response = result;
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(resolveUrl(getUrl()));
            if (userAgent != null) {
                builder.header("User-Agent", userAgent);
            }
            Map<String, String> headers = getRequestHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header replaces an earlier value, so a subclass header named User-Agent wins
                    // over the shared one.
                    builder.header(header.getKey(), header.getValue());
                }
            }
            byte[] body = getBody();
            // OkHttp requires a body for POST and forbids one for GET, so a missing POST body
            // becomes an empty array and GET passes null.
            builder.method(getHttpMethod().name(), getHttpMethod().hasRequestBody()
                    ? RequestBody.create(body == null ? new byte[0] : body, JSON) : null);
            try (okhttp3.Response httpResponse = CLIENT.newCall(builder.build()).execute()) {
                // Set before parsing, so any status, 200 or 500, reaches parse; the status stays 0
                // only when no answer came.
                response.httpStatus = httpResponse.code();
                try {
                    response.parse(httpResponse.body());
                } catch (Throwable e) {
                    // Parse failures, including an IOException while reading the body, land here
                    // and not in networkError.
                    response.error = e;
                }
            } catch (IOException e) {
                response.networkError = e;
            }
            // Failures are stored rather than thrown, so the Future completes normally unless
            // creating the response object fails.
            return result;
        }
    }

    /**
     * A POST of a JSON body to the given URL.
     */
    public static class JsonPostRequest<T extends Response> extends Request<T> {
        private final String url;
        private final byte[] body;

        public JsonPostRequest(Class<T> responseClass, String url, String json) {
            super(responseClass);
            this.url = url;
            body = json.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Method getHttpMethod() {
            return Method.POST;
        }

        @Override
        protected String getUrl() {
            return url;
        }
    }

    /**
     * Filled by the request: the status, the parsed body (every status has one), a network error
     * when no answer came, or the error that parsing threw.
     */
    public abstract static class Response {
        private int httpStatus;
        private Throwable networkError;
        private Throwable error;

        protected abstract void parse(ResponseBody body) throws Throwable;

        public int getHttpStatus() {
            return httpStatus;
        }

        public Throwable getNetworkError() {
            return networkError;
        }

        public Throwable getError() {
            return error;
        }
    }
}
