/*
 * Answer of the user check. It extends the store error model, so one parse yields either these
 * fields or an error.
 */
package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiErrorModel;
import com.google.gson.annotations.SerializedName;

/**
 * A registered user comes with the games id and the OAuth token and secret of the OpenSocial API.
 */
public class UserCheckResponseModel extends StoreWebApiErrorModel {
    @SerializedName("is_registered")
    private boolean registered;
    @SerializedName("games_id")
    private String gamesId;
    @SerializedName("oauth_token")
    private String oauthToken;
    @SerializedName("oauth_token_secret")
    private String oauthTokenSecret;

    public boolean isRegistered() {
        return registered;
    }

    public String getGamesId() {
        return gamesId;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }
}
