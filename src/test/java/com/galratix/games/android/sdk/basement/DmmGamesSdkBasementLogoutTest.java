/*
 * Tests the store SDK's logout against the local server, with SDK app 1001 and a plain host
 * activity created before each test. With a logged-in user, logout returns true and shows a
 * confirm dialog. Its positive button clears the user and sends a logout usage log, and its
 * negative button keeps the user. When the play device is the cloud, logout returns false and
 * shows a not-available toast without any dialog.
 */
package com.galratix.games.android.sdk.basement;

import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesSdkBasementLogoutTest {
  private LocalServer server;
  private DmmGamesStoreSdk sdk;
  private Activity activity;

  @Before public void start() {
    server = startServer();
    DmmGamesStoreSdk.createInstance(RuntimeEnvironment.getApplication(), 1001);
    sdk = DmmGamesStoreSdk.getInstance();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  @After public void stop() {
    stopServer(server);
  }

  /**
   * Turns on standalone auth and sets the ids and consumer token by hand, so the SDK counts as
   * initialised without running the login flow.
   */
  private void logIn() {
    sdk.getSettings().setStandaloneAuthEnable(true);
    sdk.setUniqueId("10001");
    sdk.setSecureId("sid-10001");
    sdk.setUserId("g10001");
    sdk.getConsumer().setTokenWithSecret("g10001", "token", "secret");
  }

  private void click(int button) {
    // The title check makes sure the latest dialog is the logout one before its button is pressed.
    // Idling the main looper then runs the work the click posted.
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.logout_dialog_title), shadowOf(dialog).getTitle().toString());
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void yesSendsTheLogoutLogAndClearsTheUser() throws Exception {
    logIn();
    assertTrue(sdk.logout(activity));
    click(DialogInterface.BUTTON_POSITIVE);
    assertFalse(sdk.isInitialized());
    assertNull(sdk.getGamesId());
    assertNull(sdk.getUniqueId());
    // The logout log reaches the server later, so its recorded usage logs are polled for one whose
    // event kind is "logout".
    waitFor(() -> server.data.usageLogs.stream().anyMatch(log -> log.has("event")
        && log.getAsJsonObject("event").get("kind").getAsString().equals("logout")));
  }

  @Test public void noKeepsTheUser() {
    logIn();
    assertTrue(sdk.logout(activity));
    click(DialogInterface.BUTTON_NEGATIVE);
    assertTrue(sdk.isInitialized());
  }

  @Test public void withoutTheLogoutApiTheCloudShowsNotAvailable() {
    // Setting the package-visible field directly selects the cloud case without a login.
    sdk.playDevice = "apk_cloud";
    assertFalse(sdk.logout(activity));
    assertEquals(activity.getString(R.string.error_feature_not_available), ShadowToast.getTextOfLatestToast());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
