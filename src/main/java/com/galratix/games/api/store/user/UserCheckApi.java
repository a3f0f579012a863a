package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

/**
 * Checks whether the logged-in user has a profile for the app.
 */
public class UserCheckApi {
    private static final String API_ENDPOINT = "/user/check";
    private static final Gson GSON = new Gson();

    public static class Response extends DmmGamesHttp.Response {
        private UserCheckResponseModel responseModel;

        public UserCheckResponseModel getResponseModel() {
            return responseModel;
        }

        @Override
        protected void parse(ResponseBody body) throws Throwable {
            responseModel = GSON.fromJson(body.string(), UserCheckResponseModel.class);
        }
    }

    public static class Request extends DmmGamesHttp.Request<Response> {
        private final byte[] body;

        public Request(int appId, String consumerKey, String openId, String accessToken) {
            super(Response.class);
            JsonObject json = new JsonObject();
            json.addProperty("app_id", appId);
            json.addProperty("consumer_key", consumerKey);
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
