/*
 * Maps the sdkType text to an SDK and each SDK to the interpreter that runs its function object.
 */
package com.galratix.games.android.bridge.sdk;

import com.galratix.games.android.bridge.sdk.store.DmmGamesStoreSdkBridgeCommandInterpreter;

/**
 * The SDKs a bridge call can name in sdkType. The store SDK is the only one whose bridge is here.
 */
public enum DmmGamesAndroidSdkBridgeSdkType {
  STORE("store");

  private final String value;

  DmmGamesAndroidSdkBridgeSdkType(final String value) {
    this.value = value;
  }

  /**
   * Matches the name exactly; null or an unknown name gives null.
   */
  static DmmGamesAndroidSdkBridgeSdkType valueFrom(final String value) {
    for (DmmGamesAndroidSdkBridgeSdkType type : values()) {
      if (type.value.equals(value)) {
        return type;
      }
    }
    return null;
  }

  /**
   * Builds a new interpreter on every call; default shares the STORE branch.
   */
  public DmmGamesAndroidSdkBridgeCommandInterpreter getInterpreter() {
    switch (this) {
      case STORE:
      default:
        return new DmmGamesStoreSdkBridgeCommandInterpreter();
    }
  }
}
