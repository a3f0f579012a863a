package com.galratix.games.android.sdk.store.internal;

public final class R {

  private R() {}

  public static final class color {

    private color() {}

    public static int black = 2131034146;
    public static int light_gray = 2131034249;
    public static int white = 2131034396;
  }

  public static final class dimen {

    private dimen() {}

    public static int sdk_version_text_size = 2131100048;
    public static int splash_image_max_height = 2131100054;
  }

  public static final class string {

    private string() {}

    public static int error_application_info = 2131755077;
    public static int error_dialog_button_label = 2131755082;
    public static int error_dialog_button_retry_label = 2131755083;
    public static int error_dialog_title = 2131755084;
    public static int error_login_cancel = 2131755087;
    public static int error_login_failed = 2131755088;
    public static int error_profile_register_cancel = 2131755104;
    public static int error_user_info = 2131755113;
    public static int sdk_version_label = 2131755213;
    public static int webview_title_payment = 2131755241;
  }
}
