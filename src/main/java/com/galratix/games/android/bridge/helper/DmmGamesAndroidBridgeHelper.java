package com.galratix.games.android.bridge.helper;

import android.app.Activity;

/**
 * The game engine's side of the bridge: the activity the game runs in, and the way a bridge
 * result reaches the game.
 */
public interface DmmGamesAndroidBridgeHelper {
  /**
   * @return the engine's running game activity, or null when none runs.
   */
  Activity getActivity();

  /**
   * @return the name of the game-side receiver of the SDK's callbacks.
   */
  String getCallbackTarget();

  /**
   * Hands a result JSON to the game's receiver named by target.
   */
  void sendCallback(String target, String json);
}
