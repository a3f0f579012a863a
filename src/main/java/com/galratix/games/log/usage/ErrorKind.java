/*
 * Error categories for usage logs; value is the string sent as the error kind.
 */
package com.galratix.games.log.usage;

public enum ErrorKind {
    INITIALIZE("initialize");

    final String value;

    ErrorKind(String value) {
        this.value = value;
    }
}
