/*
 * Event categories for usage logs; value is the string sent as the event kind.
 */
package com.galratix.games.log.usage;

public enum EventKind {
    INIT("init"),
    LOGIN("login"),
    LOGOUT("logout");

    final String value;

    EventKind(String value) {
        this.value = value;
    }
}
