package com.solsavio.mobile.base;

import android.content.Context;

/** Resource ids of the mobile stack, filled by name at run time like the gamesdk R. */
public final class R {

	/** Fills the gamesdk R too: the pay page and the WeChat entry this stack opens are gamesdk screens. */
	public static void init(Context ctx) {
		com.solsavio.gamesdk.base.R.init(ctx);
		com.solsavio.gamesdk.base.R.fill(R.class, ctx);
	}

	public static final class layout {
		public static int gr_fcm, gr_gift, gr_login, gr_login_history_popup;
		public static int gr_forgetpwd, gr_register, gr_service_floatwindow, gr_setpwd;
	}

	public static final class id {
		public static int gr_account_is_select, gr_account_layout, gr_account_login_account, gr_account_login_log,
				gr_account_login_more, gr_account_login_password, gr_account_login_reg, gr_cbox_showpwd,
				gr_dialog_title_bar_button, gr_dialog_title_bar_button_left, gr_dialog_title_bar_button_right,
				gr_fcm_confirm_btn, gr_gift_part_logo, gr_history_account, gr_idCard, gr_ll_login_progress,
				gr_login_del_account, gr_login_del_password, gr_login_forget_password, gr_login_progress,
				gr_login_remote, gr_personcenter_fragment, gr_realname_edit, gr_realname_repeat, gr_tv_login_agreement;
		public static int gr_forgetpwd_account, gr_forgetpwd_btn, gr_forgetpwd_code, gr_forgetpwd_getcode,
				gr_forgetpwd_phone, gr_forgetpwd_service, gr_img_floatwindows, gr_register_account, gr_register_agreement,
				gr_register_agreement_check, gr_register_btn, gr_register_del_account, gr_register_del_password,
				gr_register_password, gr_setpwd_btn, gr_setpwd_confirm, gr_setpwd_del_confirm, gr_setpwd_del_password,
				gr_setpwd_password;
	}

	public static final class string {
		public static int gr_error_parameters, gr_grAcount_check, gr_input_form_error, gr_is_logining,
				gr_network_error, gr_password_null, gr_progress_wait;
	}

	public static final class style {
		public static int gr_LoginDialog;
		public static int gr_dialogWindowAnim;
	}

	public static final class drawable {
		public static int gr_login_logo_tab;
		public static int gr_toolbar_normalbtn, gr_toolbar_normalbtn_left;
	}

	public static final class anim {
		public static int gr_login_anim;
	}
}
