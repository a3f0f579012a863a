/*
 * Response of the auto-register call: the new games id, plus the store error object inherited from
 * the base model.
 */
package com.galratix.games.api.store.user;

import com.galratix.games.api.store.StoreWebApiErrorModel;
import com.google.gson.annotations.SerializedName;

public class ProfileAutoRegisterResponseModel extends StoreWebApiErrorModel {
    @SerializedName("games_id")
    private String gamesId;

    public String getGamesId() {
        return gamesId;
    }
}
