/*
 * Posts a page view to a fixed page-view URL, as JSON with the app id and the games id, on a
 * dedicated single thread; the base-URL override still applies to it. Reports go out in call
 * order, the caller does not wait, and the answer is ignored.
 */
package com.galratix.games.report;

import com.galratix.games.http.DmmGamesHttp;
import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * Reports a page view of the app by the user to the page-view server, on its own thread.
 */
public class DmmGamesPageView {
    private static final String URL = "https://pv.vendor.example/report/pv";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void sendPv(int appId, String gamesId) {
        JsonObject json = new JsonObject();
        json.addProperty("app_id", appId);
        json.addProperty("games_id", gamesId);
        new DmmGamesHttp.JsonPostRequest<>(Response.class, URL, json.toString()).execute(EXECUTOR);
    }

    static class Response extends DmmGamesHttp.Response {
        @Override
        protected void parse(ResponseBody body) {
        }
    }
}
