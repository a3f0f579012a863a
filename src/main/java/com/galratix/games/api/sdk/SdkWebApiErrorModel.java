/*
 * Holds the error object Gson reads from an SDK web API body. Its code is an Integer, so it stays
 * null when the body leaves it out.
 */
package com.galratix.games.api.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of an SDK web API body, {"error": {"code": ..., "message": ...}}; null on success.
 */
public class SdkWebApiErrorModel {
    @SerializedName("error")
    private Error error;

    public static class Error {
        @SerializedName("code")
        private Integer code;
        @SerializedName("message")
        private String message;
    }
}
