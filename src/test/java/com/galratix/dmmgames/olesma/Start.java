/*
 * Drives the whole launch in one Robolectric run, starting from the game's MainActivity, which
 * sends store init through the bridge. Robolectric records started activities but doesn't launch
 * them, so each started intent is built by hand into the next activity: bridge, SDK main screen,
 * then sandbox login. Each result is handed back the same way, from the login screen to the main
 * screen and from there to the bridge. Every step prints what the screen or the SDK state shows,
 * and the engine callbacks recorded at the end are printed too. The local server must run
 * throughout and is stopped in finally even when a step throws.
 */
package com.galratix.dmmgames.olesma;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthActivity;
import com.galratix.games.android.auth.sandbox.R;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.testing.SdkTesting;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The start (README "Start"): the local server, then the launcher under Robolectric as its host,
 * through the sandbox login of user 10001, printing what each screen shows and the engine's
 * callback JSON. Its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * These sandbox credentials follow the local server's "pass" plus user id password form, the
     * same form the other tests use.
     */
    private static final int USER_ID = 10001;
    private static final String PASSWORD = "pass10001";

    @Test
    public void start() throws Exception {
        LocalServer server = SdkTesting.startServer();
        try {
            say("Local server: " + server.baseUrl());
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The bridge start only recorded an intent, so it is taken from the shadow and its
            // kind and gameEngine extras are printed before the bridge is built from it.
            Intent bridgeIntent = shadowOf(game).getNextStartedActivity();
            say("MainActivity: SDK created for app " + DmmGamesStoreSdk.getInstance().getSettings().getAppId()
                    + ", store init sent through the bridge; it started " + bridgeIntent.getComponent().getShortClassName()
                    + " (kind " + bridgeIntent.getStringExtra("kind") + ", engine " + bridgeIntent.getStringExtra("gameEngine") + ")");

            DmmGamesStoreSdkBridgeActivity bridge = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, bridgeIntent).setup().get();
            // The bridge starts the SDK main screen for a result. That request intent is kept
            // because the final result must be returned against it.
            Intent init = shadowOf(bridge).getNextStartedActivityForResult().intent;
            DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class, init).setup().get();
            // The splash is read as the content root's first child with its message as that view's
            // second child, so a change to the splash layout breaks these casts.
            ViewGroup splash = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
            say("Splash: \"" + ((TextView) splash.getChildAt(1)).getText() + "\"");

            // The main screen starts the sandbox login for a result, and the same auth intent is
            // later used to deliver the login result.
            Intent auth = SdkTesting.nextStartedForResult(main);
            DmmGamesSandboxAuthActivity login = Robolectric.buildActivity(DmmGamesSandboxAuthActivity.class, auth).setup().get();
            CheckBox saveId = login.findViewById(R.id.loginChkSaveId);
            say("Login screen: fields \"" + ((TextView) login.findViewById(R.id.loginId)).getHint() + "\" and \""
                    + ((TextView) login.findViewById(R.id.loginPassword)).getHint() + "\", box \"" + saveId.getText()
                    + "\" (" + (saveId.isChecked() ? "checked" : "unchecked") + "), login button, \""
                    + ((TextView) login.findViewById(R.id.closebutton)).getText() + "\" button");
            say("Logging in as user " + USER_ID + " with password " + PASSWORD);
            Intent loggedIn = SdkTesting.sandboxLogin(login, USER_ID, PASSWORD);
            say("Login: member id " + loggedIn.getStringExtra("sandboxUniqueId"));

            // Delivering the login data as the auth result resumes initialisation. Its remaining
            // steps finish after receiveResult returns, so waitFor polls until the main screen is
            // finishing.
            shadowOf(main).receiveResult(auth, Activity.RESULT_OK, loggedIn);
            SdkTesting.waitFor(main::isFinishing);
            DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
            // The result code and intent set by the main screen are what the bridge receives next,
            // and the screen also starts the game activity shown as "back to".
            int resultCode = shadowOf(main).getResultCode();
            say("Result: " + (resultCode == Activity.RESULT_OK ? "RESULT_OK" : "result code " + resultCode)
                    + ", initialised " + sdk.isInitialized() + ", games id " + sdk.getGamesId() + ", back to "
                    + shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // Replaying the main screen's result on the bridge's init request makes the bridge
            // post the init outcome to the engine, which Cocos2dxActivity records as callbacks.
            shadowOf(bridge).receiveResult(init, resultCode, shadowOf(main).getResultIntent());
            for (Cocos2dxActivity.Callback callback : Cocos2dxActivity.getCallbacks()) {
                say("Engine callback " + callback.target() + ": " + callback.json());
            }
        } finally {
            SdkTesting.stopServer(server);
        }
    }

    private static void say(String line) {
        // The fixed prefix lets these lines be picked out of the test runner's other output.
        System.out.println("[start] " + line);
    }
}
