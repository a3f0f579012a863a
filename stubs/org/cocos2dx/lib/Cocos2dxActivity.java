// Stand-in for the cocos2d-x engine's Java side: the running game activity and the callbacks the game receives.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the game's activity. The latest created instance is the running one; each call of a
 * game function (target + json) is kept in order, for tests and the start to read.
 */
public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity running;
    private static final List<Callback> CALLBACKS = new ArrayList<>();

    public record Callback(String target, String json) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This onCreate only records the running instance, unlike cocos2d-x's Cocos2dxActivity,
        // which also loads the native library and sets up its GL surface view.
        running = this;
    }

    @Override
    protected void onDestroy() {
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    public static Cocos2dxActivity getRunningActivity() {
        return running;
    }

    public static synchronized void callGameFunction(String target, String json) {
        CALLBACKS.add(new Callback(target, json));
    }

    public static synchronized List<Callback> getCallbacks() {
        return new ArrayList<>(CALLBACKS);
    }

    public static synchronized void clearCallbacks() {
        CALLBACKS.clear();
    }
}
