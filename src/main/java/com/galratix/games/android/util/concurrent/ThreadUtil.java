/*
 * Tells whether the calling thread is the main thread; a thread without a Looper gets null from
 * myLooper() and so false.
 */
package com.galratix.games.android.util.concurrent;

import android.os.Looper;

public class ThreadUtil {
    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
