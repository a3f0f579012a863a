package com.galratix.games.android.auth.sandbox;

public final class R {
	private R() {
	}
	public static final class anim {
		private anim() {
		}
		public static int activity_close_enter=2130771980;
		public static int activity_close_exit=2130771981;
		public static int activity_open_enter=2130771982;
		public static int activity_open_exit=2130771983;
	}
	public static final class color {
		private color() {
		}
		public static int black=2131034146;
		public static int red=2131034354;
	}
	public static final class drawable {
		private drawable() {
		}
		public static int sandbox_bg_hl=2131165373;
		public static int sandbox_bg_lineshadow=2131165374;
		public static int sandbox_bg_loginarea=2131165375;
		public static int sandbox_bt_login=2131165376;
		public static int sandbox_bt_login_on=2131165377;
		public static int sandbox_btn_login=2131165378;
		public static int sandbox_chk_bg_mylibrary=2131165379;
		public static int sandbox_list_checkbox=2131165380;
		public static int sandbox_list_checkbox_on=2131165381;
		public static int sandbox_txt_copyright=2131165382;
	}
	public static final class id {
		private id() {
		}
		public static int closebutton=2131230837;
		public static int loginAnnounce=2131230951;
		public static int loginArea=2131230952;
		public static int loginButton=2131230953;
		public static int loginChkSaveId=2131230954;
		public static int loginCopyright=2131230955;
		public static int loginId=2131230956;
		public static int loginLineShadow=2131230957;
		public static int loginPassword=2131230958;
		public static int title=2131231143;
	}
	public static final class layout {
		private layout() {
		}
		public static int sandbox_login=2131427439;
	}
	public static final class string {
		private string() {
		}
		public static int activity_animation_duration=2131755040;
		public static int error_network_message=2131755091;
		public static int error_system_message=2131755108;
		public static int sandbox_dialog_msg_loading=2131755192;
		public static int sandbox_dialog_msg_logout=2131755193;
		public static int sandbox_dialog_title_logout=2131755194;
		public static int sandbox_error_grade_check_guest=2131755195;
		public static int sandbox_error_grade_check_member=2131755196;
		public static int sandbox_error_grade_check_title=2131755197;
		public static int sandbox_error_network_message=2131755198;
		public static int sandbox_error_system_message=2131755199;
		public static int sandbox_guest_login_announce=2131755200;
		public static int sandbox_login_announce=2131755201;
		public static int sandbox_login_btn_close=2131755202;
		public static int sandbox_login_empty=2131755203;
		public static int sandbox_login_error=2131755204;
		public static int sandbox_login_id_guide=2131755205;
		public static int sandbox_login_id_hint=2131755206;
		public static int sandbox_login_img_description=2131755207;
		public static int sandbox_login_pw_guide=2131755208;
		public static int sandbox_login_pw_hint=2131755209;
		public static int sandbox_login_save_id=2131755210;
		public static int sandbox_login_save_pass=2131755211;
		public static int sandbox_login_title=2131755212;
	}
	public static final class style {
		private style() {
		}
		public static int Animation=2131820547;
		public static int Animation_Activity=2131820548;
		public static int AppTheme=2131820554;
		public static int MainMenuTheme=2131820778;
		public static int portal_check_tx_middle=2131821275;
	}
}
