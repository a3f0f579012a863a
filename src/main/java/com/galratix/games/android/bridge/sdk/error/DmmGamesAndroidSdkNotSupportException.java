/*
 * An unchecked bridge error that carries only a message.
 */
package com.galratix.games.android.bridge.sdk.error;

import com.galratix.games.bridge.error.DmmGamesBridgeException;

/**
 * A bridge call named an SDK (sdkType) that has no bridge here.
 */
public class DmmGamesAndroidSdkNotSupportException extends DmmGamesBridgeException {
  public DmmGamesAndroidSdkNotSupportException(final String message) {
    super(message);
  }
}
