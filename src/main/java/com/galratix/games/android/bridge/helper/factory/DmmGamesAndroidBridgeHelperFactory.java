/*
 * Turns an engine constant into its bridge helper, building a new helper on every call.
 */
package com.galratix.games.android.bridge.helper.factory;

import com.galratix.games.android.bridge.helper.DmmGamesAndroidBridgeHelper;
import com.galratix.games.android.bridge.helper.cocos2dx.DmmGamesAndroidCocos2dxBridgeHelper;

public final class DmmGamesAndroidBridgeHelperFactory {
  private DmmGamesAndroidBridgeHelperFactory() {
  }

  /**
   * @return the helper of the engine, or null for a null engine.
   */
  public static DmmGamesAndroidBridgeHelper getHelper(final DmmGamesAndroidBridgeGameEngineParameter engine) {
    if (engine == null) {
      return null;
    }
    switch (engine) {
      case COCOS2D_X:
      // default shares the cocos2d-x branch, so every non-null engine gets a helper and only a
      // null engine yields null.
      default:
        return new DmmGamesAndroidCocos2dxBridgeHelper();
    }
  }
}
