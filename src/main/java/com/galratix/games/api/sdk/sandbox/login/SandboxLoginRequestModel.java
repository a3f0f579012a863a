/*
 * JSON body for sandbox login, written by Gson as user_id and password; with default Gson settings
 * a null value is left out of the JSON.
 */
package com.galratix.games.api.sdk.sandbox.login;

import com.google.gson.annotations.SerializedName;

public class SandboxLoginRequestModel {
    @SerializedName("user_id")
    private final Integer userId;
    @SerializedName("password")
    private final String password;

    public SandboxLoginRequestModel(Integer userId, String password) {
        this.userId = userId;
        this.password = password;
    }
}
