/*
 * Tests DmmGamesAndroidSdkBridge and its bridge screen end to end under Robolectric. Launching the
 * game sends store init through the bridge, and the bridge screen starts either the SDK main
 * screen or the payment web view for a result. Each test builds the started intents by hand and
 * replays the finished activity's result on the bridge. That result must turn into exactly one
 * JSON callback to the Cocos2d-x engine under onDmmGamesSdkBridgeCallback. Other tests check the
 * error JSON that execute returns for bad input, and the parameter exceptions thrown when an
 * open_payment function lacks a request code or a payment. Each test starts the local server and
 * clears the recorded engine callbacks first.
 */
package com.galratix.games.android.bridge.sdk;

import static com.galratix.games.testing.SdkTesting.nextStartedForResult;
import static com.galratix.games.testing.SdkTesting.sandboxLogin;
import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galratix.dmmgames.olesma.MainActivity;
import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeActivity;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.galratix.games.http.DmmGamesHttp;
import com.google.gson.JsonParser;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxActivity.Callback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesAndroidSdkBridgeTest {
  /**
   * The engine method name every bridge callback is addressed to, checked on each recorded
   * callback.
   */
  private static final String TARGET = "onDmmGamesSdkBridgeCallback";
  /**
   * A store transaction address. The tests fetch its page through DmmGamesHttp.resolveUrl and
   * expect its id tx1 back in the payment result.
   */
  private static final String TRANSACTION_URL = "https://api-store.vendor.example/payment/transaction/tx1";
  private final Application app = RuntimeEnvironment.getApplication();
  private LocalServer server;

  @Before public void start() {
    server = startServer();
    // Engine callbacks are kept statically by Cocos2dxActivity, so without this they would carry
    // over from earlier tests and break the exactly-one checks.
    Cocos2dxActivity.clearCallbacks();
  }

  @After public void stop() {
    stopServer(server);
  }

  /** Launches the game, whose store init through the bridge starts the bridge screen; gives that screen. */
  private static DmmGamesStoreSdkBridgeActivity launchGame() {
    Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The game's start of the bridge is only recorded, so its intent is checked to target the
    // bridge class and then built into the bridge screen.
    Intent bridge = shadowOf(game).getNextStartedActivity();
    assertEquals(DmmGamesStoreSdkBridgeActivity.class.getName(), bridge.getComponent().getClassName());
    return Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, bridge).setup().get();
  }

  /**
   * Builds the intent the bridge reads for a payment: engine, kind "open_payment" and the raw
   * function JSON under the "payment" extra, so the missing-field checks can feed it incomplete
   * JSON.
   */
  private static Intent paymentScreen(String function) {
    return new Intent(RuntimeEnvironment.getApplication(), DmmGamesStoreSdkBridgeActivity.class)
        .putExtra("gameEngine", "cocos2d-x").putExtra("kind", "open_payment").putExtra("payment", function);
  }

  /** Hands the started activity's result back to the bridge screen and gives the engine's one callback. */
  private static String callback(Activity bridge, Intent started, Activity ended) {
    // The ended activity's code and intent are replayed as the result of the bridge's own request,
    // which makes the bridge finish and post its one callback.
    shadowOf(bridge).receiveResult(started, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
    assertTrue(bridge.isFinishing());
    List<Callback> callbacks = Cocos2dxActivity.getCallbacks();
    assertEquals(1, callbacks.size());
    assertEquals(TARGET, callbacks.get(0).target());
    // Clearing after reading lets a later step in the same test again expect exactly one callback
    // of its own.
    Cocos2dxActivity.clearCallbacks();
    return callbacks.get(0).json();
  }

  @Test public void launcherInitialisesTheSdkThroughTheBridgeScreen() throws Exception {
    DmmGamesStoreSdkBridgeActivity bridge = launchGame();
    var init = shadowOf(bridge).getNextStartedActivityForResult();
    // The bridge asks for init with request code 10000, while the payment page below is started
    // with 20000.
    assertEquals(10000, init.requestCode);
    DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class, init.intent).setup().get();
    // The main screen's auth request is answered directly with the sandbox login data, without
    // building the login screen.
    shadowOf(main).receiveResult(nextStartedForResult(main), Activity.RESULT_OK, sandboxLogin(10001, "pass10001"));
    waitFor(main::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());

    assertEquals("{\"isInit\":true}", callback(bridge, init.intent, main));
  }

  @Test public void failedInitGivesTheEngineItsErrorCodeStatusAndMessage() throws Exception {
    // With app id 9999 the config request fails with HTTP 404, as the expected JSON shows, so the
    // main screen ends through an error dialog.
    DmmGamesStoreSdk.createInstance(app, 9999);
    DmmGamesStoreSdkBridgeActivity bridge = launchGame();
    Intent init = shadowOf(bridge).getNextStartedActivityForResult().intent;
    DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class, init).setup().get();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // Pressing the dialog's positive button and then idling the main looper runs the work the
    // click posted, after which the main screen is finishing.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());

    // Compared as parsed JSON, so key order in the callback does not matter.
    assertEquals(JsonParser.parseString("{\"isInit\":false,\"errorCode\":101,\"httpStatus\":404,"
        + "\"message\":\"Store SDK initialization failed with error code 101.\"}"),
        JsonParser.parseString(callback(bridge, init, main)));

    // A second bridge built from the same intent covers a cancelled init with no result data. The
    // engine then gets error code 1 and no httpStatus key.
    DmmGamesStoreSdkBridgeActivity noData = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, bridge.getIntent()).setup().get();
    shadowOf(noData).receiveResult(shadowOf(noData).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals(List.of(new Callback(TARGET, "{\"isInit\":false,\"errorCode\":1,"
        + "\"message\":\"Store SDK initialization failed with error code 1.\"}")), Cocos2dxActivity.getCallbacks());
  }

  @Test public void openPaymentOpensTheWebViewAndItsResultOrCancelComesBack() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    // A Cocos2dxActivity is built first so that execute has an activity to start the bridge from,
    // and its recorded start is read below.
    Activity game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    // execute answers at once with result true and the store SDK's version, while the payment
    // itself continues through the bridge screen it started.
    assertEquals("{\"result\":true,\"sdkVersion\":\"" + DmmGamesStoreSdk.getSdkVersion() + "\"}",
        DmmGamesAndroidSdkBridge.execute("{\"sdkType\":\"store\",\"gameEngine\":\"cocos2d-x\",\"function\":"
            + "{\"kind\":\"open_payment\",\"requestCode\":5,\"payment\":{\"transaction_url\":\"" + TRANSACTION_URL + "\"}}}"));
    Intent started = shadowOf(game).getNextStartedActivity();

    DmmGamesStoreSdkBridgeActivity paid = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started).setup().get();
    // The web view is started with the bridge's own request code 20000, not the 5 given in the
    // function JSON, and gets the transaction address as bundlePageUrl.
    var page = shadowOf(paid).getNextStartedActivityForResult();
    assertEquals(20000, page.requestCode);
    assertEquals(TRANSACTION_URL, page.intent.getStringExtra("bundlePageUrl"));
    // The Robolectric web view loads nothing, so the transaction page is fetched directly from the
    // local server to find where it would send the browser.
    String html = new OkHttpClient().newCall(new Request.Builder().url(DmmGamesHttp.resolveUrl(TRANSACTION_URL)).build())
        .execute().body().string();
    String resultAddress = html.replaceAll("(?s).*href=\"(dmmgamessdk://result[^\"]*)\".*", "$1").replace("&amp;", "&");
    DmmGamesWebViewActivity web = Robolectric.buildActivity(DmmGamesWebViewActivity.class, page.intent).setup().get();
    WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    // True means the web view's client took the result address itself, which finishes the web view
    // with the transaction id and status from its query.
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, resultAddress));
    assertEquals(JsonParser.parseString("{\"transaction_id\":\"tx1\",\"status\":\"unpaid\"}"),
        JsonParser.parseString(callback(paid, page.intent, web)));

    // A fresh bridge from the same intent covers a cancelled page with no data, which the engine
    // receives as {"cancel":true}.
    DmmGamesStoreSdkBridgeActivity cancelled = Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, started).setup().get();
    shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    assertEquals(List.of(new Callback(TARGET, "{\"cancel\":true}")), Cocos2dxActivity.getCallbacks());
  }

  @Test public void badJsonAndUnknownSdkTypeGiveTheErrorJsonWithTheDefaultVersion() {
    // Both failures come back from execute as JSON rather than as exceptions. They report
    // sdkVersion "2.3.1" and name the exception class in error.type.
    assertEquals("{\"result\":false,\"sdkVersion\":\"2.3.1\",\"error\":{\"type\":\"DmmGamesBridgeParameterException\","
        + "\"message\":\"Parameter is not valid JSON.\"}}", DmmGamesAndroidSdkBridge.execute("{\"sdkType\":"));
    assertEquals("{\"result\":false,\"sdkVersion\":\"2.3.1\",\"error\":{\"type\":\"DmmGamesAndroidSdkNotSupportException\","
        + "\"message\":\"sdkType : auth is not supported.\"}}",
        DmmGamesAndroidSdkBridge.execute("{\"sdkType\":\"auth\",\"function\":{\"clientId\":\"c1\"}}"));
  }

  @Test public void paymentWithoutRequestCodeOrPaymentThrowsTheParameterException() {
    Intent noRequestCode = paymentScreen("{\"kind\":\"open_payment\",\"payment\":{\"transaction_url\":\"" + TRANSACTION_URL + "\"}}");
    // These checks run while the bridge screen is created, so setup() itself throws and the
    // exception's message is compared.
    assertEquals("RequestCode must not be null.", assertThrows(DmmGamesBridgeParameterException.class,
        () -> Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, noRequestCode).setup()).getMessage());
    Intent noPayment = paymentScreen("{\"kind\":\"open_payment\",\"requestCode\":5}");
    assertEquals("Payment must not be null.", assertThrows(DmmGamesBridgeParameterException.class,
        () -> Robolectric.buildActivity(DmmGamesStoreSdkBridgeActivity.class, noPayment).setup()).getMessage());
  }
}
