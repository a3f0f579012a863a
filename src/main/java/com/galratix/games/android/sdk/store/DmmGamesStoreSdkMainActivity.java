/*
 * Drives the store SDK's start-up screen on top of DmmGamesSdkBasementMainActivity. An auth result
 * fills the singleton with ids and a new menu, then the user check starts. If the user is
 * unregistered, the flow either defers to the base flow or auto-registers through a web API run on
 * the SDK executor. After success it sends a page view, then after one second starts the
 * configured main activity and finishes. Each failure shows an error and most also send a
 * usage-log error code.
 */
package com.galratix.games.android.sdk.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galratix.games.android.auth.DmmGamesAndroidAuthData;
import com.galratix.games.android.auth.DmmGamesAndroidAuthFailedException;
import com.galratix.games.android.menu.DmmGamesAndroidMenuFactory;
import com.galratix.games.android.menu.internal.DmmGamesAndroidInternalMenu;
import com.galratix.games.android.sdk.basement.DmmGamesSdkBasement;
import com.galratix.games.android.sdk.basement.DmmGamesSdkBasementMainActivity;
import com.galratix.games.android.sdk.basement.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.api.opensocial.DmmGamesMakeRequestApi;
import com.galratix.games.api.store.StoreWebApiErrorModel;
import com.galratix.games.api.store.user.ProfileAutoRegisterApi;
import com.galratix.games.api.store.user.ProfileAutoRegisterResponseModel;
import com.galratix.games.log.Log;
import com.galratix.games.log.usage.ErrorKind;
import com.galratix.games.log.usage.UsageLogSender;
import com.galratix.games.report.DmmGamesPageView;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DmmGamesStoreSdkMainActivity extends DmmGamesSdkBasementMainActivity {

  @Override protected void authResultCallbackHandler(int resultCode, Intent data) {
    // A non-OK result is turned into an error by the intent helper, and no auth data is stored.
    if (resultCode != RESULT_OK) {
      showError(getSdkInstance().getIntentHelper().checkError(this, resultCode, data));
      return;
    }
    try {
      DmmGamesAndroidAuthData authData = getSdkInstance().getIntentHelper().handleActivityResult(this, resultCode, data);
      DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();

      // The menu is built from the SDK's config, settings and version string, then given the same
      // auth ids the SDK stores below.
      DmmGamesAndroidInternalMenu menu = DmmGamesAndroidMenuFactory.createMenu(sdk.getConfig(),
          sdk.getSettings(), DmmGamesStoreSdk.getSdkVersion());
      menu.setAuthData(authData.getUniqueId(), authData.getSecureId(), authData.getSandboxToken());
      sdk.setMenu(menu);
      sdk.setUniqueId(authData.getUniqueId());
      sdk.setOpenId(authData.getOpenId());
      sdk.setAccessToken(authData.getAccessToken());
      // The static request API keeps its own copy of the unique id alongside the SDK's.
      DmmGamesMakeRequestApi.setUniqueId(authData.getUniqueId());
      sdk.setSecureId(authData.getSecureId());
      sdk.setSandboxToken(authData.getSandboxToken());

      UsageLogSender.sendLoginSuccessEvent(authData.getAuthType());
      // Runs only after every auth field has been stored on the SDK.
      startUserCheckApi();
    } catch (DmmGamesAndroidAuthFailedException e) {
      showError(DmmGamesStoreSdkInitializeErrorCode.LOGIN_FAILED, e);
    }
  }

  @Override protected Context getMainActivityContext() {
    return this;
  }

  @Override protected DmmGamesSdkBasement getSdkInstance() {
    return DmmGamesStoreSdk.getInstance();
  }

  @Override protected String getSdkVersion() {
    return DmmGamesStoreSdk.getSdkVersion();
  }

  @Override protected boolean isSdkInstantiation() {
    return DmmGamesStoreSdk.getInstance() != null;
  }

  @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
    DmmGamesStoreSdk instance = DmmGamesStoreSdk.getInstance();
    // Setting the splash logo needs settings, so it is skipped when the singleton or its settings
    // are missing.
    if (instance != null && instance.getSettings() != null) setSplashLogo();
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override protected void onUserCheckSucceed() {
    returnToPreviousScreen();
  }

  @Override protected void procNonRegisterUser() {
    final DmmGamesSdkBasement instance = getSdkInstance();
    DmmGamesSdkSetting settings = instance.getSettings();
    // The flag is a nullable Boolean. Null and false both fall back to the base registration flow.
    if (settings == null || settings.isProfileRegisterSkipEnable() == null
            || !settings.isProfileRegisterSkipEnable()) {
      super.procNonRegisterUser();
      return;
    }
    ExecutorService executor = instance.getExecutor();
    // The request runs on the SDK executor, and a second task on the same executor waits on its
    // future, so this method returns without blocking.
    final Future<ProfileAutoRegisterApi.Response> future = new ProfileAutoRegisterApi.Request(instance.getOpenId(), instance.getAccessToken())
        .execute(executor);
    executor.submit(new Runnable() {
      @Override public void run() {
        ProfileAutoRegisterApi.Response response = null;
        try {
          response = future.get();
          // Checks run in a fixed order: network error, other error, null model, error body, then
          // non-2xx status. The first one that matches shows its code, logs it and stops.
          Throwable networkError = response.getNetworkError();
          if (networkError != null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTH_REGISTER_CONNECTION,
                networkError);
            UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTH_REGISTER_CONNECTION.getErrorCode());
            return;
          }
          Throwable error = response.getError();
          if (error != null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_API_FAILED, error);
            UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_API_FAILED.getErrorCode());
            return;
          }
          int httpStatus = response.getHttpStatus();
          ProfileAutoRegisterResponseModel responseModel = response.getResponseModel();
          if (responseModel == null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_MODEL_NULL);
            UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_MODEL_NULL.getErrorCode());
            return;
          }
          // Integer division picks the code. Status 201 gives 201/100 = 2 and keeps API_FAILED,
          // while 404 gives 4 and switches to HTTP_STATUS.
          DmmGamesStoreSdkInitializeErrorCode code = DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_API_FAILED;
          if (httpStatus / 100 != 2) code = DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_HTTP_STATUS;
          StoreWebApiErrorModel.Error errModel = responseModel.getError();
          // An error body is reported with the server's error code even on a 2xx status, where the
          // code stays API_FAILED.
          if (errModel != null) {
            showError(code, null, httpStatus, errModel.getCode());
            UsageLogSender.sendError(ErrorKind.INITIALIZE, code.getErrorCode(), httpStatus, response.getRawBody());
            return;
          }
          // A non-2xx status with no error body still fails.
          if (code == DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_HTTP_STATUS) {
            showError(code, null, httpStatus);
            UsageLogSender.sendError(ErrorKind.INITIALIZE, code.getErrorCode(), httpStatus, response.getRawBody());
            return;
          }
          // On success, the returned games id goes out as the signup event before the user check
          // continues the flow.
          String gamesId = response.getResponseModel().getGamesId();
          DmmGamesStoreSdk.getInstance().sendSignupEvent(gamesId);
          startUserCheckApi();
        } catch (ExecutionException e) {
          showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_EXECUTION, e);
          UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_EXECUTION.getErrorCode());
        } catch (InterruptedException e) {
          showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_INTERRUPTED, e);
          UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_INTERRUPTED.getErrorCode());
        } catch (Throwable e) {
          showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_FATAL, e);
          UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTO_REGISTER_FATAL.getErrorCode());
        }
      }
    });
  }

  /**
   * Any result other than RESULT_OK is logged before the error screen is shown.
   */
  @Override protected void profileRegisterCallbackHandler(int resultCode, Intent data) {
    // A cancel or any other result code than RESULT_OK ends initialization with
    // PROFILE_REGISTER_CANCEL.
    if (resultCode != RESULT_OK) {
      UsageLogSender.sendError(ErrorKind.INITIALIZE, DmmGamesStoreSdkInitializeErrorCode.PROFILE_REGISTER_CANCEL.getErrorCode());
      showError(DmmGamesStoreSdkInitializeErrorCode.PROFILE_REGISTER_CANCEL);
      return;
    }
    startUserCheckApi();
  }

  @Override protected void returnToPreviousScreen() {
    // ページビューの送信
    if (!getSdkInstance().isSandbox()) DmmGamesPageView.sendPv(getSdkInstance().getSettings().getAppId(), getSdkInstance().getGamesId());

    final DmmGamesSdkSetting settings = getSdkInstance().getSettings();
    // Waits 1000 ms on the inherited handler before leaving the screen.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        // ひとつ前の画面に戻る処理
        try {
          // The class is loaded by name from settings. If loading or starting fails, the trace
          // goes to the debug log, and finally still returns RESULT_OK and finishes.
          Intent intent = new Intent(getMainActivityContext(),
              Class.forName(settings.getMainActivityName()));
          startActivity(intent);
        } catch (Throwable t) {
          t.printStackTrace(Log.debug());
        } finally {
          setResult(RESULT_OK);
          finish();
        }
      }
    }, 1000);
  }

  /**
   * Delegates to the singleton, which skips the event while userId is null.
   */
  @Override protected void sendLoginEvent() {
    DmmGamesStoreSdk.getInstance().sendLoginEvent();
  }

  @Override protected void startConfigurationGetApi() {
    super.startConfigurationGetApi();
    DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
    // The boot event is sent after the base configuration request has been started.
    sdk.getAiADSdk().boot(getApplicationContext());
  }
}
