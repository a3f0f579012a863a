/*
 * Null-safe emptiness check for strings, in a class that can't be instantiated.
 */
package com.galratix.games.util;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
