package com.galratix.games.android.sdk.store.optional.internal;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static int update_app_button_background = 2131034387;
    public static int update_app_button_text_color = 2131034388;
    public static int update_app_disable_button_background = 2131034389;
    public static int update_app_progress_primary_color = 2131034390;
    public static int update_app_progress_secondary_color = 2131034391;
    public static int update_fragment_background = 2131034392;
    public static int update_fragment_background_secondary = 2131034393;
    public static int update_primary_text_color = 2131034394;
    public static int update_secondary_text_color = 2131034395;
  }

  public static final class dimen {

    private dimen() {}

    public static int progress_cancel_button_top_margin = 2131100043;
    public static int progress_corner_radius = 2131100044;
    public static int progress_right_margin = 2131100045;
    public static int progress_text_size = 2131100046;
    public static int progress_top_margin = 2131100047;
    public static int update_app_icon_height = 2131100067;
    public static int update_app_icon_width = 2131100068;
    public static int update_button_corner_radius = 2131100069;
    public static int update_button_horizontal_padding = 2131100070;
    public static int update_button_max_width = 2131100071;
    public static int update_button_text_horizontal_margin = 2131100072;
    public static int update_button_text_size = 2131100073;
    public static int update_button_text_vertical_margin = 2131100074;
    public static int update_button_vertical_padding = 2131100075;
    public static int update_content_padding = 2131100076;
    public static int update_fixed_banner_bottom_padding = 2131100077;
    public static int update_fixed_banner_description_text_size = 2131100078;
    public static int update_fixed_banner_horizontal_padding = 2131100079;
    public static int update_fixed_banner_min_height = 2131100080;
    public static int update_fixed_banner_title_text_size = 2131100081;
    public static int update_fixed_banner_top_padding = 2131100082;
    public static int update_fixed_banner_vertical_margin = 2131100083;
    public static int update_flexible_banner_horizontal_padding = 2131100084;
    public static int update_flexible_banner_item_vertical_margin = 2131100085;
    public static int update_flexible_banner_min_height = 2131100086;
    public static int update_flexible_banner_vertical_padding = 2131100087;
    public static int update_header_description_label_text_size = 2131100088;
    public static int update_header_description_label_to_value_margin = 2131100089;
    public static int update_header_description_vertical_margin = 2131100090;
    public static int update_header_horizontal_padding = 2131100091;
    public static int update_header_icon_to_description_margin = 2131100092;
    public static int update_header_vertical_padding = 2131100093;
    public static int update_layout_min_height = 2131100094;
    public static int update_out_padding = 2131100095;
    public static int update_progress_horizontal_padding = 2131100096;
    public static int update_progress_vertical_padding = 2131100097;
    public static int update_title_text_size = 2131100098;
  }

  public static final class drawable {

    private drawable() {}

    public static int banner_loading = 2131165279;
    public static int bt_cancel = 2131165284;
    public static int button_update_app = 2131165299;
    public static int disable_button_update_app = 2131165325;
    public static int icon_loading = 2131165339;
    public static int progress_update_app = 2131165372;
  }

  public static final class layout {

    private layout() {}

    public static int activity_update = 2131427359;
    public static int activity_update_sandbox = 2131427360;
    public static int fragment_update = 2131427383;
    public static int fragment_update_app = 2131427384;
    public static int fragment_update_button = 2131427385;
    public static int fragment_update_fixed_banner = 2131427386;
    public static int fragment_update_flexible_banner = 2131427387;
    public static int fragment_update_header = 2131427388;
    public static int fragment_update_progress = 2131427389;
    public static int item_flexible_banner = 2131427390;
  }

  public static final class id {

    private id() {}

    public static int flexible_banner_1 = 2131230901;
    public static int flexible_banner_2 = 2131230902;
    public static int flexible_banner_3 = 2131230903;
    public static int flexible_banner_4 = 2131230904;
    public static int flexible_banner_5 = 2131230905;
    public static int fragment_update = 2131230909;
    public static int fragment_update_fixed_banner = 2131230910;
    public static int fragment_update_flexible_banner = 2131230911;
    public static int update_app_button = 2131231168;
    public static int update_app_button_text = 2131231169;
    public static int update_app_date = 2131231170;
    public static int update_app_date_label = 2131231171;
    public static int update_app_icon = 2131231172;
    public static int update_app_size = 2131231173;
    public static int update_app_size_label = 2131231174;
    public static int update_app_title = 2131231175;
    public static int update_app_version = 2131231176;
    public static int update_app_version_label = 2131231177;
    public static int update_button_area = 2131231178;
    public static int update_cancel = 2131231179;
    public static int update_fixed_banner = 2131231180;
    public static int update_fixed_banner_description = 2131231181;
    public static int update_fixed_banner_title = 2131231182;
    public static int update_overview = 2131231183;
    public static int update_progress = 2131231184;
    public static int update_progress_area = 2131231185;
    public static int update_progress_title = 2131231186;
  }

  public static final class string {

    private string() {}

    public static int error_optional_access_token_failed = 2131755092;
    public static int error_optional_apk_detail_api_error = 2131755093;
    public static int error_optional_apk_detail_error = 2131755094;
    public static int error_optional_apk_detail_http_status_error = 2131755095;
    public static int error_optional_apk_download_failed = 2131755096;
    public static int error_optional_close_button_label = 2131755097;
    public static int error_optional_dialog_title = 2131755098;
    public static int error_optional_network = 2131755099;
    public static int error_optional_network_disconnect = 2131755100;
    public static int error_optional_retry_button_label = 2131755101;
    public static int error_optional_sdk_not_initialized = 2131755102;
    public static int error_optional_system = 2131755103;
    public static int update_app_date = 2131755221;
    public static int update_app_icon_description = 2131755222;
    public static int update_app_info_default_value = 2131755223;
    public static int update_app_size = 2131755224;
    public static int update_app_size_value_format = 2131755225;
    public static int update_app_version = 2131755226;
    public static int update_button_text = 2131755227;
    public static int update_disable_button_text = 2131755228;
    public static int update_fixed_banner_title = 2131755229;
    public static int update_footer_banner_transition_url_adult = 2131755230;
    public static int update_footer_banner_transition_url_general = 2131755231;
    public static int update_footer_banner_url_adult = 2131755232;
    public static int update_footer_banner_url_general = 2131755233;
    public static int update_footer_description_adult = 2131755234;
    public static int update_footer_description_general = 2131755235;
    public static int update_in_progress = 2131755236;
    public static int update_sandbox_notice = 2131755237;
  }

  public static final class style {

    private style() {}

    public static int update_app_button_outer_padding = 2131821276;
    public static int update_app_description = 2131821277;
    public static int update_app_header_outer_padding = 2131821278;
    public static int update_app_progress_outer_padding = 2131821279;
    public static int update_fixed_banner_outer_padding = 2131821280;
    public static int update_flexible_banner_margin = 2131821281;
    public static int update_flexible_banner_out_padding = 2131821282;
  }
}
