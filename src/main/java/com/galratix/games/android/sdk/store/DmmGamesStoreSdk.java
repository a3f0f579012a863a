/*
 * Builds and holds one process-wide SDK object on top of DmmGamesSdkBasement. createInstance
 * creates it once, either from an app id wrapped in legacy settings or from a supplied setting and
 * SDK type. Construction picks an AiADSdk implementation, initializes it and registers a user-id
 * callback with DmmGamesWebViewActivity. A user id set in that webview becomes a signup event.
 * After login the main activity fills the menu and auth fields, which later feed the login, spend
 * and payment-view calls.
 */
package com.galratix.games.android.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galratix.games.android.marketing.AiADSdk;
import com.galratix.games.android.marketing.impl.AiADSdkForProductionRelease;
import com.galratix.games.android.marketing.impl.EmptyAiADSdk;
import com.galratix.games.android.menu.DmmGamesAndroidMenu;
import com.galratix.games.android.sdk.basement.DmmGamesSdkBasement;
import com.galratix.games.android.sdk.basement.error.DmmGamesStoreSdkInitializeException;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.util.store.DmmGamesAndroidStoreUtil;
import com.galratix.games.android.webview.DmmGamesSetUserIdCallback;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.opensocial.DmmGamesPaymentApi;
import com.galratix.games.log.Log;
import com.galratix.games.log.usage.UsageLogSender;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.legacy.DmmGamesGamesSdkLegacySettings;

import java.util.List;

public class DmmGamesStoreSdk extends DmmGamesSdkBasement {
  private static final String moduleVersion = "1.7.0";
  /**
   * Volatile because getInstance reads without locking, so it must see the object published by the
   * synchronized createInstance.
   */
  private static volatile DmmGamesStoreSdk instance;

  /**
   * Chosen once in the constructor. createAiADSdk returns a new object on every path, so the field
   * is set for the instance's whole life.
   */
  private final AiADSdk aiADSdk;
  private DmmGamesAndroidMenu menu;

  /**
   * Holds a reference to this instance and is handed to a static setter on the webview activity,
   * so it outlives any one activity.
   */
  private DmmGamesSetUserIdCallback setUserIdCallback = new DmmGamesSetUserIdCallback() {
    @Override public void onSetUserId(String userId) {
      DmmGamesStoreSdk.this.sendSignupEvent(userId);
    }
  };

  private DmmGamesStoreSdk(Context applicationContext, int appId) throws Throwable {
    // The app id is wrapped in legacy settings together with the module version, and the SDK type
    // becomes the name of the NATIVE constant.
    this(applicationContext, new DmmGamesGamesSdkLegacySettings(applicationContext, appId, moduleVersion), UsageLogSender.Type.NATIVE.name());
  }

  private DmmGamesStoreSdk(Context applicationContext, DmmGamesSdkSetting setting, String sdkType) {
    super(applicationContext, setting, sdkType);
    // playDevice is inherited, so it is read only after super(...) has run in the constructor.
    aiADSdk = createAiADSdk(setting, DmmGamesAndroidStoreUtil.isPlayingApkCloud(playDevice));
    // Passes the application context even if the caller handed over an Activity context.
    aiADSdk.init(applicationContext.getApplicationContext(), setting);
    DmmGamesWebViewActivity.setSetUserIdCallback(setUserIdCallback);
  }

  /**
   * The real implementation is used only off the apk-cloud device and when isEnableAiADSdk holds.
   * Every other case gets the empty implementation, so the event methods below need no branching
   * on which one is present.
   */
  private static AiADSdk createAiADSdk(DmmGamesSdkSetting setting, boolean isPlayingApkCloud) {
    if (!isPlayingApkCloud && isEnableAiADSdk(setting)) {
      return new AiADSdkForProductionRelease();
    } else {
      return new EmptyAiADSdk();
    }
  }

  /**
   * DMMゲームストア用のシングルトンインスタンス作成メソッド
   *
   * @param applicationContext ApplicationContextを指定してください。
   * @param appId サンドボックス、プロダクションを含む全ての環境で動作させるAppIdを設定して下さい
   */
  public static synchronized void createInstance(Context applicationContext, int appId) {
    // Later calls return silently and keep the first instance, even if the arguments differ.
    if (instance != null) return;
    try {
      instance = new DmmGamesStoreSdk(applicationContext, appId);
    } catch (final Throwable e) {
      // The exception is thrown from a method with no throws clause, so it is unchecked. Because
      // the assignment never happened, instance stays null and a later call can try again.
      throw new DmmGamesStoreSdkInitializeException(e);
    }
  }

  /**
   * DMMゲームストア用のシングルトンインスタンス作成メソッド
   *
   * @param applicationContext ApplicationContextを指定してください。
   */
  public static synchronized void createInstance(Context applicationContext, DmmGamesSdkSetting setting, String sdkType) {
    // Same once-only rule as the app-id variant above.
    if (instance != null) return;
    try {
      instance = new DmmGamesStoreSdk(applicationContext, setting, sdkType);
    } catch (final Throwable e) {
      throw new DmmGamesStoreSdkInitializeException(e);
    }
  }

  /**
   * Null or an empty list gives "[ ]". Null elements are skipped, and each kept id is followed by
   * ", ", so [3, null, 5] gives "[ 3, 5, ]".
   */
  public static String getEventIdsString(List<Long> eventIds) {
    if (eventIds == null) {
      return "[ ]";
    }
    StringBuilder buffer = new StringBuilder()
                               .append("[ ");
    for (Long eventId : eventIds) {
      if (eventId == null) {
        continue;
      }
      buffer.append(eventId).append(", ");
    }
    buffer.append(']');
    return buffer.toString();
  }

  /**
   * Returns null until createInstance has succeeded.
   */
  public static DmmGamesStoreSdk getInstance() {
    return instance;
  }

  /**
   * Without an instance or settings this returns the bare module version. Otherwise it joins the
   * type and the settings version, for example "NATIVE " plus the version on the app-id path.
   */
  public static String getSdkVersion() {
    if (getInstance() == null || getInstance().getSettings() == null) {
      return moduleVersion;
    } else {
      return getInstance().sdkType + " " + getInstance().getSettings().getSdkVersion();
    }
  }

  /**
   * Sandbox mode always disables it. Otherwise the first-boot, boot, signup and spend lists must
   * each hold at least one entry, and login ids are not checked.
   */
  private static boolean isEnableAiADSdk(DmmGamesSdkSetting settings) {
    if (settings.getDevelopmentMode() == DevelopmentMode.SANDBOX) return false;

    return isNotEmptyEventIds(settings.getFirstBootEventIds())
           && isNotEmptyEventIds(settings.getBootEventIds())
           && isNotEmptyEventIds(settings.getSignupEventIds())
           && isNotEmptyEventIds(settings.getSpendEventIds());
  }

  private static boolean isNotEmptyEventIds(List<Long> eventIds) {
    return eventIds != null && eventIds.size() > 0;
  }


  /**
   * Package-private so the main activity can send the boot event.
   */
  AiADSdk getAiADSdk() {
    return aiADSdk;
  }

  public DmmGamesAndroidMenu getMenu() {
    return menu;
  }

  @Override protected String getModuleVersion() {
    return moduleVersion;
  }

  /**
   * Opens the transaction URL in the webview activity. The result returns to launchActivity's
   * onActivityResult with requestCode. The unique, secure and sandbox-token values are base fields
   * that the main activity sets after authentication.
   */
  public void openPaymentView(Activity launchActivity, int requestCode,
                              DmmGamesPaymentApi.Response.Model model) {
    Intent intent = new Intent(launchActivity, DmmGamesWebViewActivity.class)
                        .putExtra("bundlePageUrl", model.getTransactionUrl())
                        .putExtra("bundleDevelopmentMode", settings.getDevelopmentMode().name())
                        .putExtra("bundleUniqueId", uniqueId)
                        .putExtra("bundleSecureId", secureId)
                        .putExtra("bundleSandboxToken", sandboxToken)
                        .putExtra("bundlePageTitle", launchActivity.getString(R.string.webview_title_payment))
                        .putExtra("bundleTimeoutMillis", settings.getWebViewTimeoutMillis())
                        .putExtra("bundleSdkVersion", getSdkVersion());
    launchActivity.startActivityForResult(intent, requestCode);
  }

  /**
   * A non-null consumer secret is printed only as "****".
   */
  @Override protected void printDebugSettings(DmmGamesSdkSetting setting) {
    if (setting == null) {
      Log.debug().println("##### Setting is null #####");
      return;
    }
    Log.debug().println("##############");
    Log.debug().println(
        "Settings {\n"
            + "	appId = \"" + setting.getAppId() + "\"\n"
            + "	consumerKey = \"" + setting.getConsumerKey() + "\"\n"
            + "	consumerSecret = \"" + (setting.getConsumerSecret() != null ? "****" : null) + "\"\n"
            + "	developmentMode = \"" + setting.getDevelopmentMode().name() + "\"\n"
            + "	environment = \"" + setting.getEnvironment().name() + "\"\n"
            + "	gameName = \"" + setting.getGameName() + "\n"
            + "	mainActivityName = \"" + setting.getMainActivityName() + "\"\n"
            + "	oauthSignaturePublicKey = \"" + setting.getOauthSignaturePublicKey() + "\"\n"
            + "	webViewTimeoutMillis = \"" + setting.getWebViewTimeoutMillis() + "\"\n"
            + "	firstBootEventIds = \"" + getEventIdsString(setting.getFirstBootEventIds()) + "\"\n"
            + "	bootEventIds = \"" + getEventIdsString(setting.getBootEventIds()) + "\"\n"
            + "	signupEventIds = \"" + getEventIdsString(setting.getSignupEventIds()) + "\"\n"
            + "	spendEventIds = \"" + getEventIdsString(setting.getSpendEventIds()) + "\"\n"
            + "	loginEventIds = \"" + getEventIdsString(setting.getLoginEventIds()) + "\"\n"
            + "}"
    );
    Log.debug().println("##############");
  }

  /**
   * Skips while the base-class userId is still null, that is, before a user is known.
   */
  void sendLoginEvent() {
    if (userId == null) return;
    if (aiADSdk == null) return;
    aiADSdk.login(userId);
  }

  /**
   * Takes the id as a parameter because both callers supply it directly: the webview callback and
   * the auto-register response.
   */
  protected void sendSignupEvent(String gamesId) {
    if (aiADSdk == null) return;
    aiADSdk.signup(gamesId);
  }

  /**
   * Like sendLoginEvent, this does nothing until userId is set. The price is passed through
   * unchanged.
   */
  public void sendSpendEvent(double price) {
    if (userId == null) return;
    if (aiADSdk == null) return;
    aiADSdk.spend(userId, price);
  }

  /**
   * Called by the main activity once authentication has succeeded.
   */
  void setMenu(DmmGamesAndroidMenu menu) {
    this.menu = menu;
  }
}
