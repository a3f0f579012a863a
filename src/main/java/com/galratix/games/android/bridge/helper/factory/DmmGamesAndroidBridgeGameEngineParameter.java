/*
 * Maps the gameEngine text of a bridge call to a known engine by exact, case-sensitive comparison.
 */
package com.galratix.games.android.bridge.helper.factory;

/**
 * The game engines a bridge call can name in gameEngine.
 */
public enum DmmGamesAndroidBridgeGameEngineParameter {
  COCOS2D_X("cocos2d-x");

  private final String value;

  DmmGamesAndroidBridgeGameEngineParameter(final String value) {
    this.value = value;
  }

  /**
   * Matches the name exactly, e.g. "cocos2d-x"; null or an unknown name gives null.
   */
  public static DmmGamesAndroidBridgeGameEngineParameter valueFrom(final String value) {
    for (DmmGamesAndroidBridgeGameEngineParameter engine : values()) {
      // equals is called on the constant, so a null argument simply fails to match rather than
      // throwing.
      if (engine.value.equals(value)) {
        return engine;
      }
    }
    return null;
  }
}
