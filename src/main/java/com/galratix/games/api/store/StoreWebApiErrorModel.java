/*
 * Base for store web API response models: Gson fills the inherited error field whenever the body
 * has an "error" object.
 */
package com.galratix.games.api.store;

import com.google.gson.annotations.SerializedName;

/**
 * The error part of a store web API body, {"error": {"code": ..., "message": ...}}; null on success.
 */
public class StoreWebApiErrorModel {
    @SerializedName("error")
    private Error error;

    public Error getError() {
        return error;
    }

    public static class Error {
        @SerializedName("code")
        private int code;
        @SerializedName("message")
        private String message;

        public int getCode() {
            return code;
        }
    }
}
