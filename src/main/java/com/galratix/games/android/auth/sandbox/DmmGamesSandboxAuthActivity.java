/*
 * Sandbox login screen: it reads a numeric user ID and a password, sends them to the sandbox login
 * API, and returns the member ID, secure ID and token to the caller as the activity result. The
 * login button parses the ID, shows a blocking progress dialog and queues a LoginConnectProcedure
 * on a single-thread executor. That procedure waits for the API Future, reports failures on the UI
 * thread, and on success stores or clears the saved fields before finishing with RESULT_OK.
 * onCreate must bind the views before restoreSavedField fills them from SharedPreferences.
 */
package com.galratix.games.android.auth.sandbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galratix.games.api.sdk.sandbox.login.SandboxLoginApi;
import com.galratix.games.api.sdk.sandbox.login.SandboxLoginResponseModel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * テスト用（サンドボックス）のログイン画面
 */
public class DmmGamesSandboxAuthActivity extends Activity {
    /**
     * Keys for the private preference file that remembers the last login fields between launches.
     */
    private static final String PREFERENCE_NAME = "sandbox_login";
    private static final String PREF_NAME_USER_ID = "Saved_User_ID";
    private static final String PREF_NAME_PASSWORD = "Saved_Password";
    private static final String PREF_NAME_SAVE_CHECK_BOX = "Save_User_ID_Check";

    /**
     * 0 means "no saved ID", so restoreSavedField treats any stored value of 0 or below as an
     * empty field.
     */
    private static final Integer PREF_USER_ID_DEFAULT_VALUE = 0;
    private static final String PREF_PASSWORD_DEFAULT_VALUE = "";
    private static final boolean PREF_SAVE_CHECK_DEFAULT_VALUE = false;

    /**
     * Extra keys shared with DmmGamesSandboxAuthIntentHelper, which reads the same names from the
     * result Intent.
     */
    static final String BUNDLE_KEY_TOKEN = "sandboxToken";
    static final String BUNDLE_KEY_SECURE_ID = "sandboxSecureId";
    static final String BUNDLE_KEY_UNIQUE_ID = "sandboxUniqueId";

    private ExecutorService executor;
    private ProgressDialog progress;
    private EditText userIdField, passwordField;
    private CheckBox saveUserIdCheckBox;
    private TextView errorText;

    /**
     * Closing returns RESULT_CANCELED with no data, which the helper turns into a failed
     * authentication.
     */
    private View.OnClickListener onCloseButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };
    /*
     * OnClickListener
     */
    private View.OnClickListener onLoginButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A non-numeric or empty ID, or one beyond the int range such as "99999999999", throws
            // NumberFormatException here, so the error text is shown and no request is sent.
            Integer id;
            try {
                id = Integer.parseInt(userIdField.getText().toString());
            } catch (NumberFormatException e) {
                errorText.setText(R.string.sandbox_login_error);
                return;
            }
            progress.show();
            String pass = passwordField.getText().toString();
            boolean isChecked = saveUserIdCheckBox.isChecked();
            // The request is handed the executor and returns a Future, and the procedure queued
            // next blocks on that Future instead of the UI thread.
            LoginConnectProcedure work = new LoginConnectProcedure(isChecked, id, pass, new SandboxLoginApi.Request(id, pass).execute(executor));
            executor.submit(work);
        }
    };

    // サーバーへの問い合わせ、および画面への反映
    private class LoginConnectProcedure implements Runnable {
        private boolean isChecked;
        private Integer userId;
        private String password;
        private Future<SandboxLoginApi.Response> response;

        public LoginConnectProcedure(boolean isChecked, Integer userId, String password, Future<SandboxLoginApi.Response> response) {
            this.isChecked = isChecked;
            this.userId = userId;
            this.password = password;
            this.response = response;
        }

        // エラー表示はUIスレッドで行う
        private void showError(final int messageResId) {
            // errorText is a view, so it must be updated on the UI thread and not from the
            // executor thread that calls this.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorText.setText(messageResId);
                }
            });
        }

        @Override
        public void run() {
            try {
                // The dialog is dismissed on the UI thread before the response is awaited, so
                // every later return path leaves no dialog showing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
                // Blocks the executor thread until the login call completes.
                SandboxLoginApi.Response response = this.response.get();
                if (response.getNetworkError() != null) {
                    showError(R.string.error_network_message);
                    return;
                }
                // Integer division keeps only the status class: 200 or 204 gives 2 and continues,
                // while 302 gives 3 and 401 gives 4 and show the login error.
                if (response.getHttpStatus() / 100 != 2) {
                    showError(R.string.sandbox_login_error);
                    return;
                }
                SandboxLoginResponseModel responseModel = response.getResponseModel();
                // Fields are saved only after a successful login, so a failed attempt never
                // changes the remembered values.
                saveFieldToPreference(userId, password, isChecked);
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_KEY_UNIQUE_ID, responseModel.getMemberId());
                intent.putExtra(BUNDLE_KEY_SECURE_ID, responseModel.getSecureId());
                intent.putExtra(BUNDLE_KEY_TOKEN, responseModel.getToken());
                // setResult and finish may be called from the executor thread; the extras are the
                // three keys the helper reads back.
                setResult(RESULT_OK, intent);
                finish();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * フィールド内容を保存する。
     */
    private void saveFieldToPreference(Integer id, String pass, boolean isChecked) {
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences data = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = data.edit();

        editor.putBoolean(PREF_NAME_SAVE_CHECK_BOX, isChecked);

        // With the box unchecked, the saved ID and password are overwritten with 0 and "", which
        // clears any earlier values rather than leaving them behind.
        if (!isChecked) {
            id = PREF_USER_ID_DEFAULT_VALUE;
            pass = PREF_PASSWORD_DEFAULT_VALUE;
        }
        editor.putInt(PREF_NAME_USER_ID, id);
        editor.putString(PREF_NAME_PASSWORD, pass);

        // commit writes synchronously on the executor thread before the activity finishes.
        editor.commit();
    }

    /*
     * 前回までに入力された内容を復元する。
     */
    private void restoreSavedField() {
        SharedPreferences data = getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        String bufId = "";
        String bufPass = "";
        // The check-box state decides whether the other two values are read at all; on a first
        // launch it is false and all fields start empty.
        boolean bufCheck = data.getBoolean(PREF_NAME_SAVE_CHECK_BOX, PREF_SAVE_CHECK_DEFAULT_VALUE);

        if (bufCheck) {
            Integer id = data.getInt(PREF_NAME_USER_ID, PREF_USER_ID_DEFAULT_VALUE);
            // Example: a stored 12345 fills the field with "12345", while a stored 0 leaves it
            // blank.
            bufId = id > 0 ? id.toString() : "";
            bufPass = data.getString(PREF_NAME_PASSWORD, PREF_PASSWORD_DEFAULT_VALUE);
        }

        saveUserIdCheckBox.setChecked(bufCheck);
        userIdField.setText(bufId);
        passwordField.setText(bufPass);
    }

    @Override
    public void onBackPressed() {
        // Sets the result explicitly so that going back is reported as a cancel, the same as the
        // close button.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /*
     * Activity基本メソッド
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A single thread runs the queued tasks one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();

        setContentView(R.layout.sandbox_login);

        userIdField = findViewById(R.id.loginId);
        passwordField = findViewById(R.id.loginPassword);
        saveUserIdCheckBox = findViewById(R.id.loginChkSaveId);
        errorText = findViewById(R.id.loginAnnounce);
        ImageButton loginButton = findViewById(R.id.loginButton);
        Button closeButton = findViewById(R.id.closebutton);

        loginButton.setOnClickListener(onLoginButtonClick);
        closeButton.setOnClickListener(onCloseButtonClick);

        // Not cancelable, so the user cannot dismiss the dialog while the login is pending.
        progress = new ProgressDialog(this);
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setMessage(getString(R.string.sandbox_dialog_msg_loading));

        // Runs last because it writes into the views found above.
        restoreSavedField();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets already queued tasks finish but accepts no new ones.
        executor.shutdown();
        executor = null;
    }
}
