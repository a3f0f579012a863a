/*
 * Describes the config answer and builds its GET request. The Response subclass turns the JSON
 * body into a ConfigGet through Gson, whose SerializedName keys map "entry", "site" and
 * "social_api".
 */
package com.galratix.games.api.mobile.model;

import com.galratix.games.api.mobile.MobileApi;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.http.Method;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import okhttp3.ResponseBody;

/**
 * The app's configuration from the mobile API: its site and the social API to use.
 */
public class ConfigGet {
    private static final Gson GSON = new Gson();

    @SerializedName("entry")
    private Entry entry;

    public Entry getEntry() {
        return entry;
    }

    /**
     * Gson maps "general" and "adult" to these constants; any other site value gives null.
     */
    public enum Site {
        @SerializedName("general")
        GENERAL,
        @SerializedName("adult")
        ADULT
    }

    public static class Entry {
        @SerializedName("site")
        private Site site;
        @SerializedName("social_api")
        private String socialApi;

        public Site getSite() {
            return site;
        }

        public String getSocialApi() {
            return socialApi;
        }
    }

    public static class Response extends DmmGamesHttp.Response {
        private ConfigGet responseModel;

        public ConfigGet getResponseModel() {
            return responseModel;
        }

        @Override
        protected void parse(ResponseBody body) throws Throwable {
            responseModel = GSON.fromJson(body.string(), ConfigGet.class);
        }
    }

    public static class Request extends DmmGamesHttp.Request<Response> {
        private final int appId;

        public Request(int appId) {
            super(Response.class);
            this.appId = appId;
        }

        @Override
        protected Method getHttpMethod() {
            return Method.GET;
        }

        @Override
        protected String getUrl() {
            // MobileApi.setEndpoint must have run first, because a null endpoint throws here. App
            // id 123 gives the mobile base plus "/config/get?app_id=123".
            return MobileApi.getEndpoint().getMobileApiUrl() + "/config/get?app_id=" + appId;
        }
    }
}
