package com.galratix.games.android.bridge.sdk;

import com.google.gson.JsonObject;

/**
 * Runs the "function" part of a bridge call for one SDK.
 */
public interface DmmGamesAndroidSdkBridgeCommandInterpreter {
  /**
   * @param gameEngine the engine named in the call, e.g. "cocos2d-x"; may be null.
   * @param function   the function object of the call.
   * @return the immediate result JSON.
   * @throws com.galratix.games.bridge.error.DmmGamesBridgeException when the call is invalid.
   */
  String execute(String gameEngine, JsonObject function);

  /**
   * @return the SDK version reported in the result JSON.
   */
  String getSdkVersion();
}
