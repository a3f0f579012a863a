package com.galratix.games.android.auth.store;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int auth_progress_message = 2131755043;
    }
}
