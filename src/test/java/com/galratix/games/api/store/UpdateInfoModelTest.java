/*
 * Parses update-info JSON with Gson and checks the app id, both error shapes and how the version
 * code becomes an int.
 */
package com.galratix.games.api.store;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class UpdateInfoModelTest {
    private static UpdateInfoModel.Body body(String versionCode) {
        // The version code is spliced in raw, so callers pass it quoted or as null. The top-level
        // errors field is a single object and the body's errors field is a list, and both must
        // parse.
        String json = "{\"status\":\"ok\",\"body\":{\"app_id\":\"1001\",\"app_version_code\":" + versionCode
                + ",\"errors\":[{\"code\":\"E1\",\"reason\":\"r\"}]},\"errors\":{\"code\":\"E2\"}}";
        UpdateInfoModel model = new Gson().fromJson(json, UpdateInfoModel.class);
        assertEquals("E2", model.getError().getCode());
        assertEquals("E1", model.getBody().getErrors().get(0).getCode());
        return model.getBody();
    }

    @Test
    public void parsesUpdateInfoAndVersionCode() {
        assertEquals("1001", body("\"448\"").getAppId());
        assertEquals(448, body("\"448\"").getAppVersionCodeInt());
        // A version code that is not a whole number, such as "4.5", or is null gives -1.
        assertEquals(-1, body("\"4.5\"").getAppVersionCodeInt());
        assertEquals(-1, body("null").getAppVersionCodeInt());
    }
}
