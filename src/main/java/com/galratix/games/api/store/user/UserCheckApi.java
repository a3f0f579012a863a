/*
 * Asks the store web API whether the user behind an open id and access token is registered for the
 * app. Request builds the JSON body and the URL at construction. The shared HTTP helper posts it
 * and hands the body to Response.parse, which maps it onto the response model.
 */
package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.http.DmmGamesHttp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
            // Runs for any status, so an error body fills the inherited error field; Gson returns
            // null for an empty body, leaving the model null.
            responseModel = GSON.fromJson(body.string(), UserCheckResponseModel.class);
        }
    }

    public static class Request extends DmmGamesHttp.JsonPostRequest<Response> {
        public Request(int appId, String consumerKey, String openId, String accessToken) {
            super(Response.class, StoreWebApiEndpoint.getBaseUrl() + API_ENDPOINT, body(appId, consumerKey, openId, accessToken));
        }

        private static String body(int appId, String consumerKey, String openId, String accessToken) {
            JsonObject json = new JsonObject();
            // appId goes out as a JSON number, e.g. {"app_id":123,"consumer_key":...}.
            json.addProperty("app_id", appId);
            json.addProperty("consumer_key", consumerKey);
            json.addProperty("open_id", openId);
            json.addProperty("access_token", accessToken);
            return json.toString();
        }
    }
}
