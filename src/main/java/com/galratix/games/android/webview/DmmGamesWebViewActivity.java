/*
 * Loads the page named in the launching intent in a WebView, adding sandbox headers when the
 * intent names SANDBOX mode. Navigation to an address starting with RESULT_URL_PREFIX is stopped
 * and turned into RESULT_OK, with the query parameters as string extras, after any user_id is
 * handed to the shared static callback. A main-thread timeout, cancelled once the first page
 * finishes, and the back key both end with RESULT_CANCELED. Every ending removes the pending
 * timeout so it cannot fire later.
 */
package com.galratix.games.android.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galratix.games.http.DmmGamesHttp;
import com.galratix.games.sdk.setting.DevelopmentMode;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows an SDK page (profile register, payment). When the page goes to the result address, its
 * parameters become the result extras; back or a timeout ends it without data.
 */
public class DmmGamesWebViewActivity extends Activity {
    static final String RESULT_URL_PREFIX = "dmmgamessdk://result";

    /**
     * Static, so one callback serves every instance. It must be set before the result page is
     * reached; null means the user id is not passed on.
     */
    private static volatile DmmGamesSetUserIdCallback setUserIdCallback;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted only when a positive timeout extra is given. It cancels the activity if no page has
     * finished loading in time.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    public static void setSetUserIdCallback(DmmGamesSetUserIdCallback callback) {
        setUserIdCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra("bundlePageTitle"));

        Map<String, String> headers = new HashMap<>();
        if (DevelopmentMode.SANDBOX.name().equals(intent.getStringExtra("bundleDevelopmentMode"))) {
            headers.put("X-Sandbox-Unique-Id", String.valueOf(intent.getStringExtra("bundleUniqueId")));
            headers.put("X-Sandbox-Secure-Id", String.valueOf(intent.getStringExtra("bundleSecureId")));
            headers.put("X-Sandbox-Token", String.valueOf(intent.getStringExtra("bundleSandboxToken")));
        }

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL is loaded by the WebView itself. Returning true for the result
                // address keeps it from being loaded.
                if (!url.startsWith(RESULT_URL_PREFIX)) {
                    return false;
                }
                returnResult(Uri.parse(url));
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Only the load up to the first finished page is timed; later pages have no
                // timeout.
                handler.removeCallbacks(timeout);
            }
        });
        setContentView(webView);

        // A missing extra reads as 0, which means no timeout.
        int timeoutMillis = intent.getIntExtra("bundleTimeoutMillis", 0);
        if (timeoutMillis > 0) {
            handler.postDelayed(timeout, timeoutMillis);
        }
        webView.loadUrl(DmmGamesHttp.resolveUrl(intent.getStringExtra("bundlePageUrl")), headers);
    }

    private void returnResult(Uri uri) {
        handler.removeCallbacks(timeout);
        Intent data = new Intent();
        // Each name is visited once, and for a repeated name getQueryParameter gives the first
        // value. So "?user_id=42&status=ok" gives the extras user_id="42" and status="ok".
        for (String name : uri.getQueryParameterNames()) {
            data.putExtra(name, uri.getQueryParameter(name));
        }
        String userId = uri.getQueryParameter("user_id");
        if (userId != null && setUserIdCallback != null) {
            // Runs before setResult and finish, on the main thread, where WebView callbacks
            // arrive.
            setUserIdCallback.onSetUserId(userId);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(timeout);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }
}
