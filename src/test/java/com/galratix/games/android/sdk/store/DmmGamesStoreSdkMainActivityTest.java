/*
 * Tests the SDK main screen's initialisation against the local server: sandbox login, user check,
 * profile registration through the web view, error endings, the payment view and production
 * tracking. Robolectric records started activities without running them. So each test takes the
 * started intent, feeds a prepared result back with receiveResult and waits for the screen to
 * finish. Success ends with RESULT_OK and a start of the configured main activity. Every failure
 * ends through an error dialog whose positive button finishes with RESULT_CANCELED and an intent
 * carrying errorCode, plus httpStatus, apiErrorCode or throwable where the tests assert them.
 */
package com.galratix.games.android.sdk.store;

import static com.galratix.games.testing.SdkTesting.nextStartedForResult;
import static com.galratix.games.testing.SdkTesting.sandboxLogin;
import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galratix.games.android.marketing.impl.AiADSdkForProductionRelease;
import com.galratix.games.android.sdk.basement.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.legacy.DmmGamesGamesSdkLegacySettings;
import com.google.gson.Gson;

import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import aiad.AiADTracker;
import server.LocalServer;
import server.ServerData;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreSdkMainActivityTest {
  /**
   * Redirects are turned off so that the registration post's Location header, which is the result
   * address, can be read instead of followed.
   */
  private static final OkHttpClient BROWSER = new OkHttpClient.Builder().followRedirects(false).build();
  private final Application app = RuntimeEnvironment.getApplication();
  private LocalServer server;

  @Before public void start() {
    server = startServer();
  }

  @After public void stop() {
    stopServer(server);
  }

  /**
   * Starts a main screen and answers its auth request with the sandbox login of the user, whose
   * password is "pass" plus the id. The rest of init runs after this returns, so callers wait.
   */
  private static DmmGamesStoreSdkMainActivity loginOnMainScreen(int userId) throws Exception {
    DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
    Intent auth = nextStartedForResult(main);
    shadowOf(main).receiveResult(auth, Activity.RESULT_OK, sandboxLogin(userId, "pass" + userId));
    return main;
  }

  /** The web view's client gets the result address that the page went to. */
  private static Intent webViewResult(Intent started, String resultAddress) {
    // The web view is taken to be the first child of the content root, and its client is handed
    // the result address as if the page had navigated there.
    DmmGamesWebViewActivity web = Robolectric.buildActivity(DmmGamesWebViewActivity.class, started).setup().get();
    WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, resultAddress));
    assertTrue(web.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    return shadowOf(web).getResultIntent();
  }

  /**
   * Waits for the error dialog, because failures show up after the server answers. It then
   * confirms the dialog and idles the main looper so the finish posted by the click runs, and
   * returns the intent that holds the error extras.
   */
  private static Intent errorResult(Activity main) throws Exception {
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
    return shadowOf(main).getResultIntent();
  }

  @Test public void registeredUserIsInitialisedAndReturnsToTheMainActivity() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    DmmGamesStoreSdkMainActivity main = loginOnMainScreen(10001);
    waitFor(main::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
    // Success always starts the activity named by the main_activity_name setting.
    assertEquals(sdk.getSettings().getMainActivityName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    assertTrue(sdk.isInitialized());
    assertEquals("g10001", sdk.getGamesId());
    assertEquals(ConfigGet.Site.GENERAL, sdk.getConfig().getSite());
  }

  @Test public void unregisteredUserWithSkipIsAutoRegisteredAndSignedUp() throws Exception {
    // An anonymous subclass whose instance initialiser overrides fields after the manifest has
    // been read. Here it turns on profile skipping and makes 104 the only signup event id.
    DmmGamesStoreSdk.createInstance(app, new DmmGamesGamesSdkLegacySettings(app, 1001, "1.7.0") {
      { profileRegisterSkipEnable = true; signupEventIds = Arrays.asList(104L); }
    }, "NATIVE");
    DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
    AiADSdkForProductionRelease ads = new AiADSdkForProductionRelease();
    ads.init(app, sdk.getSettings());
    // The tracking SDK goes into the private field by reflection so its events land in
    // AiADTracker, which the asserts read.
    ReflectionHelpers.setField(sdk, "aiADSdk", ads);

    DmmGamesStoreSdkMainActivity main = loginOnMainScreen(10002);
    waitFor(main::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    assertEquals("g10002", sdk.getGamesId());
    // Both the configured signup event 104 and event 106, which the production login test also
    // expects, must be tracked for the new games id g10002.
    assertTrue(AiADTracker.events().contains(new AiADTracker.Event(104L, "g10002", null)));
    assertTrue(AiADTracker.events().contains(new AiADTracker.Event(106L, "g10002", null)));
  }

  @Test public void unregisteredUserRegistersOnTheProfilePageAndIsCheckedAgain() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    DmmGamesStoreSdkMainActivity main = loginOnMainScreen(10002);
    // User 10002 is not registered, so init stops at the profile page in the web view instead of
    // finishing.
    Intent page = nextStartedForResult(main);
    assertEquals(DmmGamesWebViewActivity.class.getName(), page.getComponent().getClassName());

    // The page address carries open_id and access_token as query parameters, and the registration
    // form post sends them back together with a nickname.
    HttpUrl url = HttpUrl.get(DmmGamesHttp.resolveUrl(page.getStringExtra("bundlePageUrl")));
    assertTrue(BROWSER.newCall(new Request.Builder().url(url).build()).execute().body().string().contains("<form"));
    String location = BROWSER.newCall(new Request.Builder().url(url).post(new FormBody.Builder()
        .add("open_id", url.queryParameter("open_id"))
        .add("access_token", url.queryParameter("access_token"))
        .add("nickname", "Newbie").build()).build()).execute().header("Location");

    // The post answers with a redirect whose Location is the result address, and the web view
    // turns it into a result carrying the new user_id.
    Intent result = webViewResult(page, location);
    assertEquals("g10002", result.getStringExtra("user_id"));
    // Returning the registration result makes the main screen check the user again, and this time
    // it finishes with RESULT_OK.
    shadowOf(main).receiveResult(page, Activity.RESULT_OK, result);
    waitFor(main::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    assertTrue(DmmGamesStoreSdk.getInstance().isInitialized());
  }

  @Test public void cancelledRegisterPageEndsWithItsErrorCode() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    DmmGamesStoreSdkMainActivity main = loginOnMainScreen(10002);
    Intent page = nextStartedForResult(main);
    // A cancelled profile page with no data ends init with PROFILE_REGISTER_CANCEL.
    shadowOf(main).receiveResult(page, Activity.RESULT_CANCELED, null);
    assertEquals(DmmGamesStoreSdkInitializeErrorCode.PROFILE_REGISTER_CANCEL.errorCode,
        errorResult(main).getIntExtra("errorCode", -1));
  }

  @Test public void failuresEndWithTheirCodeStatusAndApiErrorCode() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    // With the server stopped the config request can't connect, which gives CONFIG_CONNECTION and
    // puts the cause in the serialisable throwable extra.
    server.stop();
    Intent network = errorResult(Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get());
    assertEquals(DmmGamesStoreSdkInitializeErrorCode.CONFIG_CONNECTION.errorCode, network.getIntExtra("errorCode", -1));
    assertNotNull(network.getSerializableExtra("throwable"));

    // The stopped server is replaced by a new one, and app id 9999 then gets a 404 from the config
    // API, which gives CONFIG_API_FAILED.
    server = startServer();
    DmmGamesStoreSdk.createInstance(app, 9999);
    Intent status = errorResult(Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get());
    assertEquals(DmmGamesStoreSdkInitializeErrorCode.CONFIG_API_FAILED.errorCode, status.getIntExtra("errorCode", -1));
    assertEquals(404, status.getIntExtra("httpStatus", -1));

    ReflectionHelpers.setStaticField(DmmGamesStoreSdk.class, "instance", null);
    // An unknown consumer key gets past config, but the user check is refused with 401 and a
    // positive API error code.
    DmmGamesStoreSdk.createInstance(app, new DmmGamesGamesSdkLegacySettings(app, 1001, "1.7.0") {
      { consumerKey = "unknown-key"; }
    }, "NATIVE");
    Intent api = errorResult(loginOnMainScreen(10001));
    assertEquals(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_FAILED.errorCode, api.getIntExtra("errorCode", -1));
    assertEquals(401, api.getIntExtra("httpStatus", -1));
    assertTrue(api.getIntExtra("apiErrorCode", -1) > 0);

    DmmGamesStoreSdkMainActivity noAuthData = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
    // RESULT_OK with no data from the auth screen counts as LOGIN_FAILED.
    shadowOf(noAuthData).receiveResult(nextStartedForResult(noAuthData), Activity.RESULT_OK, null);
    assertEquals(DmmGamesStoreSdkInitializeErrorCode.LOGIN_FAILED.errorCode, errorResult(noAuthData).getIntExtra("errorCode", -1));
  }

  @Test public void paymentViewOpensTheTransactionAndItsResultComesBack() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    String transactionUrl = "https://api-store.vendor.example/payment/transaction/tx1";
    // openPaymentView starts the web view straight from the given activity with the caller's
    // request code 7, whereas the bridge uses its own code 20000.
    DmmGamesStoreSdk.getInstance().openPaymentView(game, 7, new Gson().fromJson(
        "{\"transaction_url\":\"" + transactionUrl + "\"}", DmmGamesPaymentApi.Response.Model.class));

    var started = shadowOf(game).getNextStartedActivityForResult();
    assertEquals(7, started.requestCode);
    assertEquals(transactionUrl, started.intent.getStringExtra("bundlePageUrl"));
    String page = BROWSER.newCall(new Request.Builder().url(DmmGamesHttp.resolveUrl(transactionUrl)).build())
        .execute().body().string();
    // The greedy leading .* keeps the last result link in the page, and &amp; is unescaped so the
    // query parameters read as a browser would send them.
    String resultAddress = page.replaceAll("(?s).*href=\"(dmmgamessdk://result[^\"]*)\".*", "$1").replace("&amp;", "&");
    Intent result = webViewResult(started.intent, resultAddress);
    assertEquals("unpaid", result.getStringExtra("status"));
    assertEquals("tx1", result.getStringExtra("transaction_id"));
  }

  @Test public void productionInitSendsThePageViewAndTheLoginEvent() throws Exception {
    // Production development mode is what turns on the page view and the login event checked
    // below.
    DmmGamesStoreSdk.createInstance(app, new DmmGamesGamesSdkLegacySettings(app, 1001, "1.7.0") {
      { developmentMode = DevelopmentMode.PRODUCTION; }
    }, "NATIVE");
    // The tracker may already hold events from earlier runs, so only those added after this count
    // are searched.
    int before = AiADTracker.events().size();
    DmmGamesStoreSdkMainActivity main = loginOnMainScreen(10001);
    waitFor(main::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
    assertEquals(DmmGamesStoreSdk.getInstance().getSettings().getMainActivityName(),
        shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // The page view reaches the server after the screen finishes, so the server's list is polled
    // before its first entry is compared.
    waitFor(() -> !server.data.pageViews.isEmpty());
    assertEquals(new ServerData.PageView(1001, "g10001"), server.data.pageViews.get(0));
    assertTrue(AiADTracker.events().subList(before, AiADTracker.events().size())
        .contains(new AiADTracker.Event(106L, "g10001", null)));
  }
}
