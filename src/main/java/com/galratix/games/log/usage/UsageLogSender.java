/*
 * Builds usage-log models and posts them as JSON to the store's usage path. sendInitLog must run
 * first, because it stores the sdk info that send attaches to every later event and error; logs
 * sent before it carry none. All posts queue on one background thread, so they go out in call
 * order and the caller never waits. The returned futures are dropped and the empty parse ignores
 * the answer.
 */
package com.galratix.games.log.usage;

import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.api.store.UsageLogRequestModel;
import com.galratix.games.http.DmmGamesHttp;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

/**
 * Posts usage logs to the store web API on its own thread. Every log carries the sdk_info of the
 * init log.
 */
public class UsageLogSender {
    private static final String API_ENDPOINT = "/log/usage";
    private static final Gson GSON = new Gson();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Volatile so that a value set by sendInitLog on one thread is seen by senders on other
     * threads.
     */
    private static volatile UsageLogRequestModel.SdkInfo sdkInfo;

    public enum Type {
        NATIVE
    }

    public static void sendInitLog(String userId, int appId, String consumerKey, String sdkVersion, String sdkType,
                                   boolean isSandbox, String environment, boolean standaloneAuth, String playDevice) {
        UsageLogRequestModel.SdkInfo info = new UsageLogRequestModel.SdkInfo();
        info.setUserId(userId);
        // appId goes out as text, e.g. 123 becomes "123".
        info.setAppId(String.valueOf(appId));
        info.setConsumerKey(consumerKey);
        info.setVersion(sdkVersion);
        info.setType(sdkType);
        info.setSandbox(isSandbox);
        info.setEnvironment(environment);
        info.setUseStandaloneAuth(standaloneAuth);
        info.setPlayDevice(playDevice);
        sdkInfo = info;
        sendEvent(EventKind.INIT, "");
    }

    public static void sendLoginSuccessEvent(String authType) {
        if (sdkInfo != null) {
            // Changes the shared info object in place, so every log sent after this one also
            // reports this auth type.
            sdkInfo.setAuthType(authType);
        }
        sendEvent(EventKind.LOGIN, authType);
    }

    public static void sendEvent(EventKind kind, String name) {
        UsageLogRequestModel.Event event = new UsageLogRequestModel.Event();
        event.setKind(kind.value);
        event.setName(name);
        UsageLogRequestModel model = new UsageLogRequestModel();
        model.setEvent(event);
        send(model);
    }

    public static void sendError(ErrorKind kind, int errorNumber) {
        sendError(kind, errorNumber, null, null);
    }

    public static void sendError(ErrorKind kind, int errorNumber, int httpStatus, String rawBody) {
        // The status is turned into text, e.g. 500 becomes "500"; the shorter overload passes null
        // for both the status and the body instead.
        sendError(kind, errorNumber, String.valueOf(httpStatus), rawBody);
    }

    private static void sendError(ErrorKind kind, int errorNumber, String httpStatus, String rawBody) {
        UsageLogRequestModel.Error error = new UsageLogRequestModel.Error();
        error.setKind(kind.value);
        error.setErrorNumber(String.valueOf(errorNumber));
        error.setHttpStatus(httpStatus);
        error.setRawJson(rawBody);
        UsageLogRequestModel model = new UsageLogRequestModel();
        model.setError(error);
        send(model);
    }

    private static void send(UsageLogRequestModel model) {
        model.setSdkInfo(sdkInfo);
        // The model is turned into JSON here, on the caller's thread before queuing, so later
        // changes to sdkInfo cannot alter this log.
        new DmmGamesHttp.JsonPostRequest<>(Response.class, StoreWebApiEndpoint.getBaseUrl() + API_ENDPOINT, GSON.toJson(model))
                .execute(EXECUTOR);
    }

    static class Response extends DmmGamesHttp.Response {
        @Override
        protected void parse(ResponseBody body) {
        }
    }
}
