/*
 * Runs the store SDK's initialise steps in a fixed order on one screen: the config request, the
 * login screen, the user check, and for a user without a profile, the profile-register page.
 * Network work runs on the SDK's executor, and each UI step is posted back to the main thread.
 * Every failure goes through showError to a dialog that cannot be cancelled, and the dialog's
 * button ends the screen through finishWithError. Subclasses supply the SDK instance and the
 * reactions to the login and register results.
 */
package com.galratix.games.android.sdk.basement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratix.games.android.auth.DmmGamesAndroidAuthError;
import com.galratix.games.android.sdk.basement.error.DmmGamesStoreSdkInitializeErrorCode;
import com.galratix.games.android.sdk.store.internal.R;
import com.galratix.games.android.webview.DmmGamesWebViewActivity;
import com.galratix.games.api.mobile.model.ConfigGet;
import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.api.store.user.UserCheckApi;
import com.galratix.games.api.store.user.UserCheckResponseModel;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * The SDK's initialise screen: splash, config request, login, user check and, for a user without
 * a profile, its registration. Every end other than RESULT_OK carries the extras errorCode,
 * httpStatus, apiErrorCode (-1 where unknown) and throwable.
 */
public abstract class DmmGamesSdkBasementMainActivity extends Activity {
  /**
   * Request codes that onActivityResult uses to route results to the login or register handler.
   */
  private static final int REQUEST_CODE_AUTH = 1;
  private static final int REQUEST_CODE_PROFILE_REGISTER = 2;
  private static final String PROFILE_REGISTER_PATH = "/user/profile/register";

  /**
   * Bound to the main looper, so posts from executor threads run on the UI thread.
   */
  protected final Handler handler = new Handler(Looper.getMainLooper());

  private ImageView splashLogo;
  private TextView sdkVersionLabel;

  /**
   * Receives the login screen's result; from there a subclass may go on to startUserCheckApi.
   */
  protected abstract void authResultCallbackHandler(int resultCode, Intent data);

  protected abstract Context getMainActivityContext();

  /**
   * The instance that holds settings, the executor, tokens and the config entry for every step.
   */
  protected abstract DmmGamesSdkBasement getSdkInstance();

  protected abstract String getSdkVersion();

  protected abstract boolean isSdkInstantiation();

  /**
   * Called on the UI thread after the user id and token are stored and the login event is sent.
   */
  protected abstract void onUserCheckSucceed();

  protected abstract void profileRegisterCallbackHandler(int resultCode, Intent data);

  protected abstract void returnToPreviousScreen();

  protected abstract void sendLoginEvent();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must come before setContentView; Android refuses window features once content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    LinearLayout splash = new LinearLayout(this);
    splash.setOrientation(LinearLayout.VERTICAL);
    splash.setGravity(Gravity.CENTER);
    splash.setBackgroundColor(getColor(R.color.white));
    splashLogo = new ImageView(this);
    splashLogo.setAdjustViewBounds(true);
    splashLogo.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.splash_image_max_height));
    sdkVersionLabel = new TextView(this);
    sdkVersionLabel.setTextColor(getColor(R.color.black));
    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
    sdkVersionLabel.setTextSize(0, getResources().getDimension(R.dimen.sdk_version_text_size));
    splash.addView(splashLogo);
    splash.addView(sdkVersionLabel);
    setContentView(splash);

    // Without an SDK instance none of the steps can run, so the screen only shows the FATAL
    // dialog.
    if (!isSdkInstantiation()) {
      showError(DmmGamesStoreSdkInitializeErrorCode.FATAL);
      return;
    }
    // A recreated activity has a saved state and does not restart the config request and login,
    // nor set the splash logo again.
    if (savedInstanceState == null) {
      setSplashLogo();
      startConfigurationGetApi();
    }
  }

  protected void setSplashLogo() {
    splashLogo.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
    sdkVersionLabel.setText(getString(R.string.sdk_version_label, getSdkVersion()));
  }

  protected void startConfigurationGetApi() {
    requestConfiguration();
  }

  /**
   * Keeps the config entry, then starts the login.
   */
  private void requestConfiguration() {
    final DmmGamesSdkBasement sdk = getSdkInstance();
    final Future<ConfigGet.Response> future = new ConfigGet.Request(sdk.getSettings().getAppId())
        .execute(sdk.getExecutor());
    sdk.getExecutor().submit(new Runnable() {
      @Override public void run() {
        try {
          ConfigGet.Response response = future.get();
          if (response.getNetworkError() != null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_CONNECTION, response.getNetworkError());
            return;
          }
          ConfigGet model = response.getResponseModel();
          // status / 100 keeps only the hundreds digit, so 200 and 204 pass while 304 or 500 give
          // CONFIG_API_FAILED with that status.
          if (response.getHttpStatus() / 100 != 2 || model == null || model.getEntry() == null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.CONFIG_API_FAILED, response.getError(),
                response.getHttpStatus());
            return;
          }
          // The entry is stored before the login starts, so later steps can read it.
          sdk.setConfigEntry(model.getEntry());
          // The login screen is started from the UI thread; the screen's own launch extras are
          // handed to the auth intent.
          runOnUiThread(new Runnable() {
            @Override public void run() {
              Intent intent = sdk.getIntentHelper().getAuthStartIntent(DmmGamesSdkBasementMainActivity.this,
                  getIntent().getExtras(), false);
              startActivityForResult(intent, REQUEST_CODE_AUTH);
            }
          });
        } catch (Throwable e) {
          showError(DmmGamesStoreSdkInitializeErrorCode.FATAL, e);
        }
      }
    });
  }

  /**
   * Queues the check on the SDK's executor and returns at once, so it may be called from a task of
   * that executor.
   */
  protected void startUserCheckApi() {
    // Sends the app id, consumer key, open id and access token that the SDK holds, so the login
    // must already have set the last two.
    final DmmGamesSdkBasement sdk = getSdkInstance();
    final DmmGamesSdkSetting settings = sdk.getSettings();
    final ExecutorService executor = sdk.getExecutor();
    final Future<UserCheckApi.Response> future = new UserCheckApi.Request(settings.getAppId(),
        settings.getConsumerKey(), sdk.getOpenId(), sdk.getAccessToken()).execute(executor);
    executor.submit(new Runnable() {
      @Override public void run() {
        try {
          UserCheckApi.Response response = future.get();
          // Checks go in order: network error, no model, an error in the model, a non-2xx status,
          // and then registration.
          if (response.getNetworkError() != null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_CONNECTION, response.getNetworkError());
            return;
          }
          int httpStatus = response.getHttpStatus();
          UserCheckResponseModel model = response.getResponseModel();
          if (model == null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_FAILED, response.getError(), httpStatus);
            return;
          }
          // An API error takes priority over the status; a 400 whose model carries error code 5
          // reports apiErrorCode 5, not USER_CHECK_HTTP_STATUS.
          if (model.getError() != null) {
            showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_API_FAILED, null, httpStatus,
                model.getError().getCode());
            return;
          }
          // Reached only when the model has no error; for example, a 500 gives
          // USER_CHECK_HTTP_STATUS with status 500 and apiErrorCode -1.
          if (httpStatus / 100 != 2) {
            showError(DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_HTTP_STATUS, null, httpStatus);
            return;
          }
          if (!model.isRegistered()) {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                procNonRegisterUser();
              }
            });
            return;
          }
          // The id and token are stored before the login event and the success hook, so both see
          // the signed-in user; sendLoginEvent runs on the executor thread.
          sdk.setUserId(model.getGamesId());
          sdk.getConsumer().setTokenWithSecret(model.getGamesId(), model.getOauthToken(), model.getOauthTokenSecret());
          sendLoginEvent();
          runOnUiThread(new Runnable() {
            @Override public void run() {
              onUserCheckSucceed();
            }
          });
        } catch (Throwable e) {
          showError(DmmGamesStoreSdkInitializeErrorCode.FATAL, e);
        }
      }
    });
  }

  /**
   * Opens the profile-register page; its result comes to profileRegisterCallbackHandler.
   */
  protected void procNonRegisterUser() {
    // Both tokens are encoded with Uri.encode so they stay intact inside the query string.
    DmmGamesSdkBasement sdk = getSdkInstance();
    String url = StoreWebApiEndpoint.getBaseUrl() + PROFILE_REGISTER_PATH
        + "?open_id=" + Uri.encode(sdk.getOpenId()) + "&access_token=" + Uri.encode(sdk.getAccessToken());
    // The development mode travels as the enum's name, and the page gets the SDK's ids and WebView
    // timeout.
    Intent intent = new Intent(this, DmmGamesWebViewActivity.class)
        .putExtra("bundlePageUrl", url)
        .putExtra("bundleDevelopmentMode", sdk.getSettings().getDevelopmentMode().name())
        .putExtra("bundleUniqueId", sdk.getUniqueId())
        .putExtra("bundleSecureId", sdk.getSecureId())
        .putExtra("bundleSandboxToken", sdk.getSandboxToken())
        .putExtra("bundleTimeoutMillis", sdk.getSettings().getWebViewTimeoutMillis())
        .putExtra("bundleSdkVersion", getSdkVersion());
    startActivityForResult(intent, REQUEST_CODE_PROFILE_REGISTER);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results with any other request code are ignored.
    if (requestCode == REQUEST_CODE_AUTH) {
      authResultCallbackHandler(resultCode, data);
    } else if (requestCode == REQUEST_CODE_PROFILE_REGISTER) {
      profileRegisterCallbackHandler(resultCode, data);
    }
  }

  @Override public void onBackPressed() {
    // super is not called, so Back never just closes the screen: it ends it with USER_CANCEL and
    // -1 for unknown status and API code, without showing a dialog.
    finishWithError(DmmGamesStoreSdkInitializeErrorCode.USER_CANCEL, null, -1, -1);
  }

  /**
   * A null error is a login that ended without one, such as a cancel.
   */
  protected void showError(DmmGamesAndroidAuthError error) {
    if (error == null) {
      showError(DmmGamesStoreSdkInitializeErrorCode.LOGIN_CANCEL);
      return;
    }
    // The login error's own message replaces the resource text, and the code shown is always
    // LOGIN_FAILED.
    showErrorDialog(DmmGamesStoreSdkInitializeErrorCode.LOGIN_FAILED, error.getMessage(), null, -1, -1);
  }

  /**
   * The overloads fill each missing value with null or -1 and all end in showErrorDialog.
   */
  protected void showError(DmmGamesStoreSdkInitializeErrorCode code) {
    showError(code, null);
  }

  protected void showError(DmmGamesStoreSdkInitializeErrorCode code, Throwable throwable) {
    showError(code, throwable, -1);
  }

  protected void showError(DmmGamesStoreSdkInitializeErrorCode code, Throwable throwable, int httpStatus) {
    showError(code, throwable, httpStatus, -1);
  }

  protected void showError(DmmGamesStoreSdkInitializeErrorCode code, Throwable throwable, int httpStatus,
                           int apiErrorCode) {
    showErrorDialog(code, null, throwable, httpStatus, apiErrorCode);
  }

  /**
   * May be called from any thread. A connection error offers a retry of the step that failed.
   */
  private void showErrorDialog(final DmmGamesStoreSdkInitializeErrorCode code, final String message,
                               final Throwable throwable, final int httpStatus, final int apiErrorCode) {
    // Switches to the UI thread because executor tasks call this directly.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        // Skips the dialog when the activity is already ending, for example after Back has
        // finished it.
        if (isFinishing()) {
          return;
        }
        // For example, a resource text "Failed" with an errorCode of 3 shows "Failed (3)".
        String text = (message != null ? message : getString(getMessageResId(code))) + " (" + code.errorCode + ")";
        // Not cancellable, so the screen ends only through its buttons; the main button always
        // finishes with the values given.
        AlertDialog.Builder builder = new AlertDialog.Builder(DmmGamesSdkBasementMainActivity.this)
            .setTitle(R.string.error_dialog_title)
            .setMessage(text)
            .setCancelable(false)
            .setPositiveButton(R.string.error_dialog_button_label,
                (dialog, which) -> finishWithError(code, throwable, httpStatus, apiErrorCode));
        if (code == DmmGamesStoreSdkInitializeErrorCode.CONFIG_CONNECTION) {
          // A config connection error retries the whole config request, which then goes on to the
          // login again.
          builder.setNegativeButton(R.string.error_dialog_button_retry_label, (dialog, which) -> requestConfiguration());
        } else if (code == DmmGamesStoreSdkInitializeErrorCode.USER_CHECK_CONNECTION
            || code == DmmGamesStoreSdkInitializeErrorCode.PROFILE_AUTH_REGISTER_CONNECTION) {
          // A profile-register connection error retries the user check as well, which decides
          // again whether registration is needed.
          builder.setNegativeButton(R.string.error_dialog_button_retry_label, (dialog, which) -> startUserCheckApi());
        }
        builder.show();
      }
    });
  }

  /**
   * Several codes share a text; any code not listed falls back to the user-info message.
   */
  private static int getMessageResId(DmmGamesStoreSdkInitializeErrorCode code) {
    switch (code) {
      case CONFIG_CONNECTION:
      case CONFIG_API_FAILED:
        return R.string.error_application_info;
      case LOGIN_CANCEL:
      case USER_CANCEL:
        return R.string.error_login_cancel;
      case PROFILE_REGISTER_CANCEL:
        return R.string.error_profile_register_cancel;
      case FATAL:
      case LOGIN_FAILED:
        return R.string.error_login_failed;
      default:
        return R.string.error_user_info;
    }
  }

  private void finishWithError(DmmGamesStoreSdkInitializeErrorCode code, Throwable throwable, int httpStatus,
                               int apiErrorCode) {
    // The -1 values from the overloads are passed through as they are, so receivers see -1 for
    // unknown.
    Intent data = new Intent()
        .putExtra("errorCode", code.errorCode)
        .putExtra("httpStatus", httpStatus)
        .putExtra("apiErrorCode", apiErrorCode);
    // Throwable is Serializable, so it goes in as a Serializable extra; a missing key means no
    // throwable.
    if (throwable != null) {
      data.putExtra("throwable", throwable);
    }
    // Every error end is RESULT_CANCELED; the codes in the extras tell the reasons apart.
    setResult(RESULT_CANCELED, data);
    finish();
  }
}
