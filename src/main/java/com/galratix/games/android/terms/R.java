package com.galratix.games.android.terms;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static int base_text_high_emphasis = 2131034145;
    public static int btn_contained_gray_accent = 2131034157;
    public static int btn_contained_gray_main = 2131034158;
    public static int btn_contained_gray_text = 2131034159;
    public static int btn_contained_primary_accent = 2131034160;
    public static int btn_contained_primary_main = 2131034161;
    public static int btn_contained_primary_text = 2131034162;
    public static int btn_contained_secondary_accent = 2131034163;
    public static int btn_contained_secondary_main = 2131034164;
    public static int btn_contained_secondary_text = 2131034165;
    public static int btn_outlined_cyan_accent = 2131034166;
    public static int btn_outlined_cyan_bg = 2131034167;
    public static int btn_outlined_cyan_main = 2131034168;
    public static int btn_outlined_cyan_text = 2131034169;
    public static int btn_outlined_gray_accent = 2131034170;
    public static int btn_outlined_gray_bg = 2131034171;
    public static int btn_outlined_gray_main = 2131034172;
    public static int btn_outlined_gray_text = 2131034173;
    public static int btn_outlined_magenta_accent = 2131034174;
    public static int btn_outlined_magenta_bg = 2131034175;
    public static int btn_outlined_magenta_main = 2131034176;
    public static int btn_outlined_magenta_text = 2131034177;
    public static int modal_back_ground = 2131034288;
    public static int modal_border_gray = 2131034289;
    public static int ui_cyan_10 = 2131034372;
    public static int ui_cyan_80 = 2131034373;
    public static int ui_gray_10 = 2131034374;
    public static int ui_gray_100 = 2131034375;
    public static int ui_gray_30 = 2131034376;
    public static int ui_gray_40 = 2131034377;
    public static int ui_gray_60 = 2131034378;
    public static int ui_magenta_10 = 2131034379;
    public static int ui_magenta_60 = 2131034380;
    public static int ui_primary_70 = 2131034381;
    public static int ui_primary_90 = 2131034382;
    public static int ui_secondary_100 = 2131034383;
    public static int ui_secondary_80 = 2131034384;
    public static int ui_transparent = 2131034385;
    public static int ui_white_100 = 2131034386;
  }

  public static final class dimen {

    private dimen() {}

    public static int btn_corner_radius = 2131099732;
    public static int btn_outlined_border_width = 2131099733;
    public static int spacing_l = 2131100049;
    public static int spacing_m = 2131100050;
    public static int spacing_s = 2131100051;
    public static int spacing_xs = 2131100052;
    public static int spacing_xxxs = 2131100053;
    public static int terms_re_agreement_dialog_scroll_area_height_vertical = 2131100055;
    public static int text_size_body3 = 2131100057;
    public static int text_size_heading2 = 2131100058;
  }

  public static final class drawable {

    private drawable() {}

    public static int border_modal_rectangular_gray = 2131165283;
    public static int btn_contained_gray = 2131165289;
    public static int btn_contained_primary = 2131165290;
    public static int btn_contained_secondary = 2131165291;
    public static int btn_outlined_cyan = 2131165292;
    public static int btn_outlined_gray = 2131165293;
    public static int btn_outlined_magenta = 2131165294;
    public static int ui_divider_vertical_m = 2131165386;
  }

  public static final class layout {

    private layout() {}

    public static int dialog_terms_re_agreement = 2131427382;
  }

  public static final class id {

    private id() {}

    public static int dialog_terms_re_agreement_additional_info = 2131230863;
    public static int dialog_terms_re_agreement_confirm_btn = 2131230864;
    public static int dialog_terms_re_agreement_description = 2131230865;
    public static int dialog_terms_re_agreement_revision = 2131230866;
    public static int dialog_terms_re_agreement_scroll_container = 2131230867;
    public static int dialog_terms_re_agreement_title = 2131230868;
  }

  public static final class string {

    private string() {}

    public static int terms_re_agreement_dialog_additional_info = 2131755216;
    public static int terms_re_agreement_dialog_btn_end = 2131755217;
    public static int terms_re_agreement_dialog_btn_next = 2131755218;
    public static int terms_re_agreement_error_network = 2131755219;
    public static int terms_re_agreement_error_unknown = 2131755220;
  }

  public static final class style {

    private style() {}

    public static int body3 = 2131821271;
    public static int btn_small_wrap_content = 2131821272;
    public static int btn_textview_base = 2131821273;
    public static int heading2 = 2131821274;
  }
}
