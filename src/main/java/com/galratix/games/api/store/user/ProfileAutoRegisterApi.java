package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

/**
 * Registers a profile for the logged-in user without the register page.
 */
public class ProfileAutoRegisterApi {
    private static final String API_ENDPOINT = "/user/profile/auto_register";
    private static final Gson GSON = new Gson();

    public static class Response extends DmmGamesHttp.Response {
        private String rawBody;
        private ProfileAutoRegisterResponseModel responseModel;

        public String getRawBody() {
            return rawBody;
        }

        public ProfileAutoRegisterResponseModel getResponseModel() {
            return responseModel;
        }

        @Override
        protected void parse(ResponseBody body) throws Throwable {
            rawBody = body.string();
            responseModel = GSON.fromJson(rawBody, ProfileAutoRegisterResponseModel.class);
        }
    }

    public static class Request extends DmmGamesHttp.Request<Response> {
        private final byte[] body;

        public Request(String openId, String accessToken) {
            super(Response.class);
            JsonObject json = new JsonObject();
            json.addProperty("open_id", openId);
            json.addProperty("access_token", accessToken);
            body = json.toString().getBytes(StandardCharsets.UTF_8);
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
            return StoreWebApiEndpoint.getBaseUrl() + API_ENDPOINT;
        }
    }
}
