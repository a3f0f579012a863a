/*
 * Maps each selector to the path segment a request puts after the guid, and back again.
 */
package com.galratix.games.api.opensocial;

/**
 * The OpenSocial group selector of a request path: the viewer alone, the viewer's friends, or the
 * viewer together with the friends.
 */
public enum DmmGamesOpenSocialSelector {
    SELF("@self"),
    FRIENDS("@friends"),
    ALL("@all");

    private final String stringValue;

    DmmGamesOpenSocialSelector(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    /**
     * Returns the selector whose string value is the given one, such as FRIENDS for "@friends", or
     * null for an unknown value.
     */
    public static DmmGamesOpenSocialSelector valueFrom(String stringValue) {
        // A linear, exact and case-sensitive match, so "@Friends" or null gives null; callers must
        // handle an unknown selector.
        for (DmmGamesOpenSocialSelector selector : values()) {
            if (selector.stringValue.equals(stringValue)) {
                return selector;
            }
        }
        return null;
    }
}
