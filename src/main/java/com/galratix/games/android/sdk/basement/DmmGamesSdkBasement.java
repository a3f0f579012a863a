/*
 * Abstract SDK base that, on construction, reads the settings to set the HTTP user agent, the
 * store and SDK web API endpoints, the mobile API endpoint, the request signature key, two OAuth
 * consumers, a single-thread executor and an auth intent helper, and sends an init usage log. Many
 * of these go into static holders (DmmGamesHttp, MobileApi, the endpoint classes,
 * DmmGamesMakeRequestApi), so building an instance changes process-wide state. Callers then fill
 * in the session identity through setters, and isInitialized reports a signed-in state. Logout
 * asks for confirmation on the UI thread; confirming calls the auth logout, clears the session,
 * then kills the process one second later.
 */
package com.galratix.games.android.sdk.basement;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentFactory;
import com.galratix.games.android.auth.DmmGamesAndroidAuthIntentHelper;
import com.galratix.games.android.log.DmmGamesLogUserId;
import com.galratix.games.android.sdk.endpoint.ApiEndpoint;
import com.galratix.games.android.sdk.endpoint.ApiEndpointRegistry;
import com.galratix.games.android.util.concurrent.ThreadUtil;
import com.galratix.games.android.util.store.DmmGamesAndroidStoreUtil;
import com.galratix.games.android.util.view.SimpleAlertDialog;
import com.galratix.games.api.mobile.MobileApi;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.opensocial.DmmGamesMakeRequestApi;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.galratix.games.api.sdk.SdkWebApiEndpoint;
import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.log.Log;
import com.galratix.games.log.usage.EventKind;
import com.galratix.games.log.usage.UsageLogSender;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;
import com.galratix.games.util.StringUtil;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DmmGamesSdkBasement {

  /**
   * Session identity filled in through setters; clearUserData nulls userId, uniqueId, secureId,
   * openId and accessToken but leaves configEntry, playDevice and sandboxToken as they are.
   */
  protected String uniqueId;
  protected String secureId;
  protected String openId;
  protected String accessToken;
  protected ConfigGet.Entry configEntry;
  protected String playDevice;
  protected String sandboxToken;

  protected String userId;

  protected DmmGamesAndroidAuthIntentHelper intentHelper;

  /**
   * The three %s slots take, in order, the module version, the Android API level and the device
   * model.
   */
  private static final String USER_AGENT_FORMAT = "DMM GAMES Android SDK/%s (Android API %s) (Model : %s)";

  protected DmmGamesSdkSetting settings;

  protected String sdkType;

  /**
   * consumer gains the user's token and secret after sign-in, while consumerWithoutOAuthToken is
   * the one used for requests that must carry no token.
   */
  protected DmmOpenSocialApiOAuthConsumer consumer;
  protected DmmOpenSocialApiOAuthConsumer consumerWithoutOAuthToken;

  protected ApiEndpoint endpoint;

  /**
   * Single-thread executor, so submitted tasks run one after another in submission order.
   */
  protected ExecutorService executor;

  /**
   * Order matters here: the user agent is set before anything else, and the settings field must be
   * assigned before the endpoint setters, isSandbox() and getSettings() read it.
   */
  public DmmGamesSdkBasement(final Context context, final DmmGamesSdkSetting settings, final String sdkType) {
    setDefaultUserAgent();

    Log.debug().println("########## SDK Version : " + settings.getSdkVersion() + " ##########");
    printDebugSettings(settings);

    playDevice = DmmGamesAndroidStoreUtil.getPlayDevice(context);
    Log.debug().println("########## Play Device : " + playDevice + " ##########");
    // On cloud play standalone auth is forced off before the settings are stored, so logout skips
    // the logout-API path unless it is re-enabled later.
    if (DmmGamesAndroidStoreUtil.isPlayingApkCloud(playDevice)) {
      settings.setStandaloneAuthEnable(false);
    }

    this.settings = settings;

    setStoreWebApiEndpoint();
    setSdkWebApiEndpoint();

    UsageLogSender.sendInitLog(DmmGamesLogUserId.getUserIdForLog(context),
                               settings.getAppId(),
                               settings.getConsumerKey(),
                               settings.getSdkVersion(),
                               sdkType,
                               isSandbox(),
                               settings.getEnvironment().name(),
                               settings.isStandaloneAuthEnable(),
                               playDevice);

    consumer = new DmmOpenSocialApiOAuthConsumer(settings.getConsumerKey(), settings.getConsumerSecret());
    // The clone is taken straight after construction, before any token is set on consumer.
    consumerWithoutOAuthToken = consumer.clone();

    // The API endpoint follows the development mode (sandbox or production), while the web API
    // endpoints set above follow the environment instead.
    endpoint = settings.getDevelopmentMode() == DevelopmentMode.SANDBOX
        ? ApiEndpointRegistry.SANDBOX.newInstance()
        : ApiEndpointRegistry.PRODUCTION.newInstance();
    MobileApi.setEndpoint(endpoint);

    DmmGamesMakeRequestApi.setOauthSignaturePublicKey(settings.getOauthSignaturePublicKey());

    executor = Executors.newSingleThreadExecutor();

    // sendInitLog above uses the sdkType parameter directly, so assigning the field this late does
    // not affect it.
    this.sdkType = sdkType;
    intentHelper = DmmGamesAndroidAuthIntentFactory.getIntentHelper(context, getSettings());
  }

  /**
   * ユーザーデータを初期化する
   */
  private void clearUserData() {
    // ユーザーデータの初期化
    userId = null;
    uniqueId = null;
    secureId = null;
    openId = null;
    accessToken = null;
    // The request security token and the consumer's token and secret are reset too, so later
    // requests are not signed as the logged-out user.
    DmmGamesMakeRequestApi.setSecurityToken(null);
    consumer.setTokenWithSecret(null, null, null);
  }

  /**
   * Returns "" for null; characters outside ASCII become '?' through the US-ASCII encoder, so "Ω1"
   * becomes "?1".
   */
  private String convert2ascii(final String str) {
    if (str == null) {
      return "";
    }

    final byte[] bytes = str.getBytes(StandardCharsets.US_ASCII);
    return new String(bytes, StandardCharsets.US_ASCII);
  }

  private void setDefaultUserAgent() {
    try {
      // Both values go through convert2ascii so that the header holds only ASCII.
      final String androidApiLevel = convert2ascii(Integer.toString(Build.VERSION.SDK_INT));
      final String deviceModel = convert2ascii(Build.MODEL);

      final String userAgent = String.format(Locale.ENGLISH, USER_AGENT_FORMAT,
                                             getModuleVersion(), androidApiLevel, deviceModel);
      DmmGamesHttp.setUserAgent(convert2ascii(userAgent));
    } catch (final Throwable e) {
      // Fallback keeps the version but leaves API level and model empty, giving "DMM GAMES Android
      // SDK/2.3.1 (Android API ) (Model : )".
      e.printStackTrace(Log.err());

      // なるべく何かセットする
      final String userAgent = String.format(Locale.ENGLISH, USER_AGENT_FORMAT,
                                             getModuleVersion(),
                                             "",
                                             "");
      DmmGamesHttp.setUserAgent(userAgent);
    }
  }

  /**
   * 機能が利用不可能な旨のメッセージを表示する
   *
   * @param context コンテキスト
   */
  private void showFeatureNotAvailableMessage(final Context context) {
    // Needs a Looper on the calling thread, which is why logout posts this to the UI thread.
    Toast.makeText(context, R.string.error_feature_not_available, Toast.LENGTH_SHORT).show();
  }

  /**
   * ログアウト時に表示するダイアログ
   *
   * @param activity アクティビティ
   */
  private void showLogoutDialog(final Activity activity) {
    // The message is empty and the "no" button does nothing, leaving the session untouched.
    new SimpleAlertDialog(activity.getString(R.string.logout_dialog_title),
                          "",
                          activity.getString(R.string.logout_dialog_button_no),
                          () -> {},
                          activity.getString(R.string.logout_dialog_button_yes),
                          () -> {
      // Runs in order: usage log, auth logout, then local clear, so the clear happens only after
      // the logout call returns without throwing.
      try {
        // ログアウトログの送信
        UsageLogSender.sendEvent(EventKind.LOGOUT, "");

        // ログアウトAPIの呼び出し
        intentHelper.logout();

        clearUserData();
      } catch (final Throwable e) {
        // On any failure the error goes to the debug log and the process stays alive.
        e.printStackTrace(Log.debug());
        // 失敗時はプロセスを終了しない
        return;
      }

      // 1秒後にプロセスを終了する
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          // Ending the process discards the static state set by the constructor, so the next
          // launch builds everything afresh.
          android.os.Process.killProcess(android.os.Process.myPid());
        }
      }, 1000L);
    }).show(activity);
  }

  public String getAccessToken() {
    return accessToken;
  }

  public ConfigGet.Entry getConfig() {
    return configEntry;
  }

  public DmmOpenSocialApiOAuthConsumer getConsumer() {
    return consumer;
  }

  /**
   * OAuth用トークン・シークレット無しのDmmOpenSocialApiOAuthConsumerオブジェクトを取得します。
   *
   * @return OAuth用トークン・シークレット無しのDmmOpenSocialApiOAuthConsumerオブジェクト
   */
  public DmmOpenSocialApiOAuthConsumer getConsumerWithoutOAuthToken() {
    return consumerWithoutOAuthToken;
  }

  public String getDmmGamesId() {
    return getGamesId();
  }

  public ApiEndpoint getEndpoint() {
    return endpoint;
  }

  public ExecutorService getExecutor() {
    return executor;
  }

  public String getGamesId() {
    return userId;
  }

  public DmmGamesAndroidAuthIntentHelper getIntentHelper() {
    return intentHelper;
  }

  /**
   * Called from the constructor through setDefaultUserAgent, so an override must not read subclass
   * fields, which are not yet set then.
   */
  protected String getModuleVersion() {
    return "2.3.1";
  }

  public String getOpenId() {
    return openId;
  }

  public String getPlayDevice() {
    return playDevice;
  }

  public String getSandboxToken() {
    return sandboxToken;
  }

  public String getSecureId() {
    return secureId;
  }

  public DmmGamesSdkSetting getSettings() {
    return settings;
  }

  public String getUniqueId() {
    return uniqueId;
  }

  /**
   * アダルト作品かどうかを確認する。
   */
  public boolean isAdult() {
    // With no config loaded yet the title is treated as non-adult.
    if (configEntry == null) {
      return false;
    }

    return configEntry.getSite() == ConfigGet.Site.ADULT;
  }

  public boolean isInitialized() {
    // Both ids must be non-empty and the consumer must hold a 3-legged token; a missing id is
    // enough to report false.
    return !StringUtil.isEmpty(uniqueId)
           && !StringUtil.isEmpty(secureId)
           && consumer.is3LeggedConsumer();
  }

  public boolean isSandbox() {
    return settings.getDevelopmentMode() == DevelopmentMode.SANDBOX;
  }

  protected boolean logout(final Activity activity) {
    // ログアウトAPIを使うか（ログアウトAPIの呼び出しを行うか）
    final boolean useLogoutApi = (isInitialized() && settings.isStandaloneAuthEnable());
    if (useLogoutApi) {
      // UIスレッドに応じて処理を分岐
      if (!ThreadUtil.isUIThread()) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showLogoutDialog(activity);
          }
        });
      } else {
        showLogoutDialog(activity);
      }
      // True means only that the dialog was shown; whether the user confirms is not known here.
      return true;
    } else if (DmmGamesAndroidStoreUtil.isPlayingApkCloud(playDevice)) { // Play In Cloud の場合のみ機能無効メッセージを表示
      // The application context is taken before the thread hop and passed to the toast.
      final Context context = activity.getApplicationContext();

      if (!ThreadUtil.isUIThread()) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            showFeatureNotAvailableMessage(context);
          }
        });
      } else {
        showFeatureNotAvailableMessage(context);
      }
    }
    // Reached both when nothing is shown and after the cloud toast, so false means no logout
    // dialog was offered.
    return false;
  }

  protected void printDebugSettings(final DmmGamesSdkSetting settings) {
    // Null settings only log a marker; the constructor, having already called this, still reads
    // the settings and fails there.
    if (settings == null) {
      Log.debug().println("##### Setting is null #####");
      return;
    }

    Log.debug().println("##############");

    Log.debug().println("Settings {\n"
                        + "\tappId = \"" + settings.getAppId() + "\"\n"
                        + "\tconsumerKey = \"" + settings.getConsumerKey() + "\"\n"
                        + "\tconsumerSecret = \"" + (settings.getConsumerSecret() == null ? null : "***") + "\"\n"
                        + "\tdevelopmentMode = \"" + settings.getDevelopmentMode().name() + "\"\n"
                        + "\tenvironment = \"" + settings.getEnvironment().name() + "\"\n"
                        + "\tgameName = \"" + settings.getGameName() + "\n"
                        + "\tmainActivityName = \"" + settings.getMainActivityName() + "\"\n"
                        + "\toauthSignaturePublicKey = \"" + settings.getOauthSignaturePublicKey() + "\"\n"
                        + "\twebViewTimeoutMillis = \"" + settings.getWebViewTimeoutMillis() + "\"\n}");

    Log.debug().println("##############");
  }

  public void setAccessToken(final String accessToken) {
    this.accessToken = accessToken;
  }

  public void setConfigEntry(final ConfigGet.Entry entry) {
    configEntry = entry;
    // entry must be non-null, since its social API is read at once; each call rebuilds the social
    // API endpoint from the new entry.
    endpoint.createSocialApiEndpoint(entry.getSocialApi());
  }

  public void setOpenId(final String openId) {
    this.openId = openId;
  }

  public void setSandboxToken(final String sandboxToken) {
    this.sandboxToken = sandboxToken;
  }

  protected void setSdkWebApiEndpoint() {
    // STAGING, STAGING2 and DEVELOPMENT map to their own endpoints and any other environment keeps
    // PRODUCTION; for example STAGING2 selects SdkWebApiEndpoint.Endpoint.STAGING2.
    SdkWebApiEndpoint.Endpoint apiEndpoint = SdkWebApiEndpoint.Endpoint.PRODUCTION;
    final Environment environment = settings.getEnvironment();
    if (environment == Environment.STAGING) {
      apiEndpoint = SdkWebApiEndpoint.Endpoint.STAGING;
    } else if (environment == Environment.STAGING2) {
      apiEndpoint = SdkWebApiEndpoint.Endpoint.STAGING2;
    } else if (environment == Environment.DEVELOPMENT) {
      apiEndpoint = SdkWebApiEndpoint.Endpoint.DEVELOP;
    }
    SdkWebApiEndpoint.setEndpoint(apiEndpoint);
  }

  public void setSecureId(final String secureId) {
    this.secureId = secureId;
  }

  protected void setStoreWebApiEndpoint() {
    // Same mapping as the SDK web API, so both web APIs always point at the same environment.
    StoreWebApiEndpoint.Endpoint apiEndpoint = StoreWebApiEndpoint.Endpoint.PRODUCTION;
    final Environment environment = settings.getEnvironment();
    if (environment == Environment.STAGING) {
      apiEndpoint = StoreWebApiEndpoint.Endpoint.STAGING;
    } else if (environment == Environment.STAGING2) {
      apiEndpoint = StoreWebApiEndpoint.Endpoint.STAGING2;
    } else if (environment == Environment.DEVELOPMENT) {
      apiEndpoint = StoreWebApiEndpoint.Endpoint.DEVELOP;
    }
    StoreWebApiEndpoint.setEndpoint(apiEndpoint);
  }

  public void setUniqueId(final String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public void setUserId(final String userId) {
    this.userId = userId;
  }

}
