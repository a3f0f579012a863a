/*
 * Tests the sandbox login screen against the local server, which is started fresh before each test
 * and stopped after it. A good password finishes the screen with the unique id, secure id and
 * token, which DmmGamesSandboxAuthIntentHelper maps into auth data. A wrong password or an empty
 * id shows the login error and keeps the screen open, and a stopped server shows the network error
 * message. The close button cancels, and the helper rejects a cancelled result by throwing.
 */
package com.galratix.games.android.auth.sandbox;

import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SandboxAuthActivityTest {
    /**
     * The application context gives the expected error strings and is what the helper is called
     * with.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void start() {
        server = startServer();
    }

    @After
    public void stop() {
        stopServer(server);
    }

    /**
     * Fills in id 10001 and the given password and clicks login. A server answer arrives after the
     * click returns, so callers wait on the screen's state afterwards.
     */
    private static DmmGamesSandboxAuthActivity login(String password) {
        DmmGamesSandboxAuthActivity activity = Robolectric.buildActivity(DmmGamesSandboxAuthActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginId)).setText("10001");
        ((EditText) activity.findViewById(R.id.loginPassword)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void loginReturnsTheIdsAndTokenThatTheHelperMaps() throws Exception {
        DmmGamesSandboxAuthActivity activity = login("pass10001");
        // Polls until the login reply has set the result and finished the screen.
        waitFor(activity::isFinishing);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("10001", result.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_UNIQUE_ID));
        assertEquals("sid-10001", result.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_SECURE_ID));
        assertEquals("sbx-token-10001", result.getStringExtra(DmmGamesSandboxAuthActivity.BUNDLE_KEY_TOKEN));

        // The helper copies the unique id into the open id and the secure id into the access
        // token, marks the auth type "sandbox" and keeps the token as the sandbox token.
        DmmGamesAndroidAuthData data = new DmmGamesSandboxAuthIntentHelper().handleActivityResult(context, Activity.RESULT_OK, result);
        assertEquals("10001", data.getUniqueId());
        assertEquals("sid-10001", data.getSecureId());
        assertEquals("10001", data.getOpenId());
        assertEquals("sid-10001", data.getAccessToken());
        assertEquals("sandbox", data.getAuthType());
        assertEquals("sbx-token-10001", data.getSandboxToken());
    }

    @Test
    public void wrongPasswordOrNoIdShowsTheErrorAndStays() throws Exception {
        DmmGamesSandboxAuthActivity activity = login("wrong");
        TextView announce = activity.findViewById(R.id.loginAnnounce);
        String error = context.getString(R.string.sandbox_login_error);
        // Waits until the announce text is exactly the login error string, because the
        // wrong-password reply comes back from the server later.
        waitFor(() -> error.equals(announce.getText().toString()));
        assertFalse(activity.isFinishing());

        // Clearing the message first proves that the empty-id click sets it again. That check is
        // asserted right after the click without waiting, so an empty id is rejected before any
        // request is sent.
        announce.setText("");
        ((EditText) activity.findViewById(R.id.loginId)).setText("");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals(error, announce.getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void networkErrorShowsItsMessage() throws Exception {
        // Stopping the server before the click makes the login request fail to connect.
        server.stop();
        TextView announce = login("pass10001").findViewById(R.id.loginAnnounce);
        String error = context.getString(R.string.error_network_message);
        waitFor(() -> error.equals(announce.getText().toString()));
    }

    @Test
    public void closeCancelsAndTheHelperThrows() {
        DmmGamesSandboxAuthActivity activity = Robolectric.buildActivity(DmmGamesSandboxAuthActivity.class).setup().get();
        activity.findViewById(R.id.closebutton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // fail is reached only if the helper returns normally, so landing in the catch is the
        // passing outcome.
        try {
            new DmmGamesSandboxAuthIntentHelper().handleActivityResult(context, Activity.RESULT_CANCELED, shadowOf(activity).getResultIntent());
            fail("cancel must throw");
        } catch (DmmGamesAndroidAuthFailedException expected) {
        }
    }
}
