/*
 * Gson target for the sandbox login reply: grade, member_id, secure_id and token, in addition to
 * whatever SdkWebApiErrorModel maps. Any key missing from the JSON leaves its field null, and the
 * fields can only be read through getters.
 */
package com.galratix.games.api.sdk.sandbox.login;

import com.galratix.games.api.sdk.SdkWebApiErrorModel;
import com.google.gson.annotations.SerializedName;

public class SandboxLoginResponseModel extends SdkWebApiErrorModel {
    @SerializedName("grade")
    private String grade;
    @SerializedName("member_id")
    private String memberId;
    @SerializedName("secure_id")
    private String secureId;
    @SerializedName("token")
    private String token;

    public String getGrade() {
        return grade;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getSecureId() {
        return secureId;
    }

    public String getToken() {
        return token;
    }
}
