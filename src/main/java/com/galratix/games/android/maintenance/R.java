package com.galratix.games.android.maintenance;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int maintenance_dialog_background_color = 2131034250;
        public static int maintenance_dialog_button_text_color = 2131034251;
        public static int maintenance_dialog_message_text_color = 2131034252;
        public static int maintenance_dialog_title_text_color = 2131034253;
    }

    public static final class dimen {
        private dimen() {}

        public static int maintenance_dialog_button_height = 2131099808;
        public static int maintenance_dialog_button_text_size = 2131099809;
        public static int maintenance_dialog_horizontal_padding = 2131099810;
        public static int maintenance_dialog_message_bottom_margin = 2131099811;
        public static int maintenance_dialog_message_text_size = 2131099812;
        public static int maintenance_dialog_title_bottom_margin = 2131099813;
        public static int maintenance_dialog_title_text_size = 2131099814;
        public static int maintenance_dialog_vertical_padding = 2131099815;
    }

    public static final class id {
        private id() {}

        public static int maintenance_button = 2131230959;
        public static int maintenance_message = 2131230960;
        public static int maintenance_scroll_view = 2131230961;
        public static int maintenance_title = 2131230962;
    }

    public static final class layout {
        private layout() {}

        public static int dialog_maintenance = 2131427381;
    }

    public static final class string {
        private string() {}

        public static int maintenance_dialog_button = 2131755135;
        public static int maintenance_dialog_default_title = 2131755136;
    }
}
