package com.galratix.android.lib.auth;

public final class R {
	private R() {
	}
	public static final class color {
		private color() {
		}
		public static int gray=2131034245;
	}
	public static final class dimen {
		private dimen() {
		}
		public static int activity_horizontal_margin=2131099727;
		public static int activity_vertical_margin=2131099728;
	}
	public static final class drawable {
		private drawable() {
		}
		public static int ic_dmm_auth_sdk_close=2131165331;
		public static int ic_launcher=2131165333;
	}
	public static final class id {
		private id() {
		}
		public static int auth_web_view=2131230798;
		public static int blocked_click_view=2131230807;
		public static int progress_bar=2131231043;
		public static int toolbar=2131231150;
		public static int web_view=2131231193;
	}
	public static final class layout {
		private layout() {
		}
		public static int activity_dmm_auth_sdk=2131427356;
		public static int activity_inactivate_dmm_account=2131427357;
	}
	public static final class menu {
		private menu() {
		}
		public static int menu_main=2131492864;
	}
	public static final class string {
		private string() {
		}
		public static int app_name=2131755041;
	}
	public static final class style {
		private style() {
		}
		public static int Theme_AuthSDK=2131820958;
		public static int Theme_AuthSDK_Dark=2131820959;
		public static int Theme_AuthSDK_DayNight=2131820960;
		public static int Widget_AuthSDK_Toolbar=2131821142;
	}
}
