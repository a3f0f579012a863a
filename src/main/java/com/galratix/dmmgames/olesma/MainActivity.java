/*
 * Starts the game's cocos2d-x activity, then creates the store SDK for app id 1001. When the SDK
 * is not yet initialised, it hands a fixed store "init" call to the bridge, in the same JSON
 * format a game engine would pass.
 */
package com.galratix.dmmgames.olesma;

import android.os.Bundle;

import com.galratix.games.android.bridge.sdk.DmmGamesAndroidSdkBridge;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher: creates the store SDK and, until it is initialised, asks for its init
 * through the bridge as the cocos2d-x game does. The SDK returns here when the init is done.
 */
public class MainActivity extends Cocos2dxActivity {
    private static final int APP_ID = 1001;
    private static final String STORE_INIT = "{\"sdkType\":\"store\",\"gameEngine\":\"cocos2d-x\",\"function\":{\"kind\":\"init\"}}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createInstance must run before getInstance on the next line, which reads the instance it
        // made.
        DmmGamesStoreSdk.createInstance(getApplicationContext(), APP_ID);
        if (!DmmGamesStoreSdk.getInstance().isInitialized()) {
            DmmGamesAndroidSdkBridge.execute(STORE_INIT);
        }
    }
}
