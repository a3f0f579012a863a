/*
 * Runs the sandbox login call. Request serializes a user id and password to a JSON body with the
 * shared Gson and POSTs it to the configured base URL plus /sandbox/user/login. Response reads the
 * whole reply as a string, keeps it in rawBody and maps it to SandboxLoginResponseModel.
 * getHeaders returns null, so the inherited getRequestHeaders decides which headers are sent.
 */
package com.galratix.games.api.sdk.sandbox.login;

import com.galratix.games.api.sdk.AbstractSdkWebApi;
import com.galratix.games.api.sdk.SdkWebApiEndpoint;
import com.google.gson.Gson;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;

import java.util.Map;

import okhttp3.ResponseBody;

public class SandboxLoginApi {
    private static final String API_ENDPOINT = "/sandbox/user/login";
    private static final Gson GSON = new Gson();

    public static class Response extends DmmGamesHttp.Response {
        private String rawBody;
        private SandboxLoginResponseModel responseModel;

        public String getRawBody() {
            return rawBody;
        }

        public SandboxLoginResponseModel getResponseModel() {
            return responseModel;
        }

        @Override
        protected void parse(ResponseBody body) throws Throwable {
            // string() consumes the body, so rawBody is the only copy of the text once parsing is
            // done.
            rawBody = body.string();
            responseModel = GSON.fromJson(rawBody, SandboxLoginResponseModel.class);
        }
    }

    public static class Request extends AbstractSdkWebApi.Request<Response> {
        public Request(Integer userId, String password) {
            // getBytes() with no argument encodes the JSON in the platform default charset.
            super(Response.class, GSON.toJson(new SandboxLoginRequestModel(userId, password)).getBytes());
        }

        @Override
        protected Map<String, String> getHeaders() {
            return null;
        }

        @Override
        protected Method getHttpMethod() {
            return Method.POST;
        }

        @Override
        protected String getUrl() {
            // The base URL is read on each call, so an endpoint switch affects any request whose
            // URL is resolved afterward.
            return SdkWebApiEndpoint.getBaseUrl() + API_ENDPOINT;
        }
    }
}
