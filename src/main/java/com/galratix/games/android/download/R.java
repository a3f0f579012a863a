package com.galratix.games.android.download;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int file_download_cancelled = 2131755120;
        public static int file_download_completed = 2131755121;
        public static int file_download_damaged_file = 2131755122;
        public static int file_download_failed = 2131755123;
        public static int file_download_network_error = 2131755124;
        public static int file_download_started = 2131755125;
        public static int file_download_storage_shortage = 2131755126;
        public static int file_download_system_error = 2131755127;
    }

    public static final class xml {
        private xml() {}

        public static int dmm_games_download_paths = 2131951617;
    }
}
