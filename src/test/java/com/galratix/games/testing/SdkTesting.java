/*
 * Shared test helpers. startServer starts LocalServer on a free port, points DmmGamesHttp at it
 * through a system property and clears the SDK singleton; stopServer stops the server and clears
 * the property. waitFor polls a condition while moving Robolectric's main looper forward. The
 * login helpers use waitFor to drive the sandbox login screen and to catch the intent an activity
 * starts for a result. Tests call startServer before creating the SDK so that the SDK reaches this
 * server.
 */
package com.galratix.games.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.auth.sandbox.R;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.http.DmmGamesHttp;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import server.LocalServer;

/**
 * The local server, a fresh SDK singleton, and the waits that the SDK's background work needs.
 */
public final class SdkTesting {
    private SdkTesting() {
    }

    public static LocalServer startServer() {
        // Port 0 lets the system pick a free port; baseUrl reads back the port that was bound.
        LocalServer server = LocalServer.start(0);
        System.setProperty(DmmGamesHttp.BASE_URL_PROPERTY, server.baseUrl());
        // Clearing the instance here means the next createInstance builds a new SDK rather than
        // keeping one from an earlier test.
        ReflectionHelpers.setStaticField(DmmGamesStoreSdk.class, "instance", null);
        return server;
    }

    public static void stopServer(LocalServer server) {
        server.stop();
        // Clearing the property keeps an old port from leaking into the next test.
        System.clearProperty(DmmGamesHttp.BASE_URL_PROPERTY);
    }

    /** Runs the main looper (and its delayed posts) until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds. The condition is checked first each round, so one that
        // already holds returns at once without running the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep lets background threads make progress. idleFor then moves the paused main
            // looper's clock on by 100 ms and runs the posts due by then, delayed ones included.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Waits for the activity to start one for a result, and gives that intent. */
    public static Intent nextStartedForResult(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            var next = shadowOf(activity).getNextStartedActivityForResult();
            while (next != null && next.requestCode < 0) { // plain starts are logged here too
                next = shadowOf(activity).getNextStartedActivityForResult();
            }
            started[0] = next == null ? null : next.intent;
            return next != null;
        });
        return started[0];
    }

    /** Logs in on a new sandbox login screen and returns its result. */
    public static Intent sandboxLogin(int userId, String password) throws InterruptedException {
        return sandboxLogin(Robolectric.buildActivity(DmmGamesSandboxAuthActivity.class).setup().get(), userId, password);
    }

    /** Logs in on the given sandbox login screen and returns its result. */
    public static Intent sandboxLogin(DmmGamesSandboxAuthActivity login, int userId, String password)
            throws InterruptedException {
        ((EditText) login.findViewById(R.id.loginId)).setText(String.valueOf(userId));
        ((EditText) login.findViewById(R.id.loginPassword)).setText(password);
        // The click starts the login in the background, and the screen finishes once it has a
        // result. assertNotNull fails the test if the screen finished without one.
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        Intent result = shadowOf(login).getResultIntent();
        assertNotNull(result);
        return result;
    }
}
