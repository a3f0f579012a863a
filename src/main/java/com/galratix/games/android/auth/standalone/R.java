package com.galratix.games.android.auth.standalone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int error_access_token_expired = 2131755072;
        public static int error_access_token_invalid = 2131755073;
        public static int error_account_lockout = 2131755074;
        public static int error_account_unauthorized_use = 2131755075;
        public static int error_account_unavailable = 2131755076;
        public static int error_auth_code_expired = 2131755078;
        public static int error_auth_code_unavailable = 2131755079;
        public static int error_authorized_client_failed = 2131755080;
        public static int error_authorized_user_failed = 2131755081;
        public static int error_login_cancel = 2131755087;
        public static int error_login_failed = 2131755088;
        public static int error_login_not_retry = 2131755089;
        public static int error_network = 2131755090;
        public static int error_redirect_uri_unavailable = 2131755105;
        public static int error_refresh_token_unavailable = 2131755106;
        public static int error_scope_not_authorized = 2131755107;
        public static int error_unauthorized_grant_type = 2131755109;
        public static int error_unsupported_grant_type = 2131755110;
        public static int error_unsupported_scope = 2131755111;
    }
}
