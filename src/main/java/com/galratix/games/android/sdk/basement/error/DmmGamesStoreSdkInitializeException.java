/*
 * Unchecked exception raised for an initialisation failure, wrapping its cause.
 */
package com.galratix.games.android.sdk.basement.error;

public class DmmGamesStoreSdkInitializeException extends RuntimeException {
    public DmmGamesStoreSdkInitializeException(Throwable cause) {
        // RuntimeException(Throwable) takes the cause's toString() as its message.
        super(cause);
    }
}
