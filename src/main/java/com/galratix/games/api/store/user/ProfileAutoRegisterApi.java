/*
 * Posts the user's open id and access token to the store's auto-register path and reads back the
 * games id. The Request constructor builds the URL and the JSON body. The shared HTTP helper sends
 * it and calls parse with whatever body the server returned, whatever the status.
 */
package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.http.DmmGamesHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
            // A response body can be read only once, so it is kept as text before parsing, and it
            // stays available even when Gson throws on it.
            rawBody = body.string();
            responseModel = GSON.fromJson(rawBody, ProfileAutoRegisterResponseModel.class);
        }
    }

    public static class Request extends DmmGamesHttp.JsonPostRequest<Response> {
        public Request(String openId, String accessToken) {
            // The base URL is read here, so an endpoint switch after construction does not change
            // this request.
            super(Response.class, StoreWebApiEndpoint.getBaseUrl() + API_ENDPOINT, body(openId, accessToken));
        }

        private static String body(String openId, String accessToken) {
            JsonObject json = new JsonObject();
            json.addProperty("open_id", openId);
            json.addProperty("access_token", accessToken);
            return json.toString();
        }
    }
}
