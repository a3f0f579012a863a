/*
 * Ties the bridge to cocos2d-x: the activity comes from Cocos2dxActivity's running one, and
 * sendCallback hands the target name and JSON straight to the game through Cocos2dxActivity.
 */
package com.galratix.games.android.bridge.helper.cocos2dx;

import android.app.Activity;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The bridge helper of cocos2d-x: the game runs in a {@link Cocos2dxActivity}, and callbacks go
 * to the game's global function {@value #CALLBACK_TARGET}.
 */
public class DmmGamesAndroidCocos2dxBridgeHelper implements DmmGamesAndroidBridgeHelper {
  static final String CALLBACK_TARGET = "onDmmGamesSdkBridgeCallback";

  @Override
  public Activity getActivity() {
    // May be null when no cocos2d-x activity runs; the store interpreter checks for that.
    return Cocos2dxActivity.getRunningActivity();
  }

  @Override
  public String getCallbackTarget() {
    return CALLBACK_TARGET;
  }

  @Override
  public void sendCallback(final String target, final String json) {
    // target is passed through unchanged, so a caller may name a function other than
    // CALLBACK_TARGET.
    Cocos2dxActivity.callGameFunction(target, json);
  }
}
