package com.solsavio.gamesdk.base;

import java.lang.reflect.Field;

import android.content.Context;

/**
 * Resource ids of the host app, looked up by name at run time (the SDK ships as a jar whose
 * resources are merged into the host). Each nested class is a resource type; a name missing from
 * the resources stays 0.
 */
public final class R {

	public static void init(Context ctx) {
		fill(R.class, ctx);
	}

	/** Sets every static int field of r's nested classes to the id of the resource of that name. */
	public static void fill(Class<?> r, Context ctx) {
		for (Class<?> type : r.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				try {
					if (f.getType() == int.class)
						f.setInt(null, ctx.getResources().getIdentifier(f.getName(), type.getSimpleName(), ctx.getPackageName()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public static final class layout {
		public static int solsavio_bindingphone, solsavio_black, solsavio_fcm, solsavio_forgetpwd, solsavio_gift,
				solsavio_gift_fragment_detail, solsavio_kefu, solsavio_login, solsavio_login_history_popup,
				solsavio_msg_fragment_detail, solsavio_pay_frame_solsavio, solsavio_register,
				solsavio_service_floatwindow, solsavio_setpwd;
	}

	public static final class id {
		public static int img_floatwindows, solsavio_account_forgetpwd_log_dialog, solsavio_account_is_select,
				solsavio_account_layout, solsavio_account_login_account, solsavio_account_login_log,
				solsavio_account_login_more, solsavio_account_login_password, solsavio_account_login_reg,
				solsavio_account_register_account_dialog, solsavio_account_register_log_dialog,
				solsavio_account_register_password_dialog, solsavio_bindingphone_code_btn,
				solsavio_bindingphone_code_edit, solsavio_bindingphone_phone_Btn, solsavio_bindingphone_phone_edit,
				solsavio_btn_lookforgamecode, solsavio_cbox_register_agreement, solsavio_cbox_showpwd,
				solsavio_code_forgetpwd_dialog, solsavio_dialog_title_bar_button_left,
				solsavio_dialog_title_bar_button_right, solsavio_dialog_title_bar_logo, solsavio_fcm_confirm_btn,
				solsavio_forget_password_layout, solsavio_forgetpwd_account_dialog, solsavio_forgetpwd_phone_dialog,
				solsavio_getcode_forgetpwd_dialog, solsavio_gift_gameicon_detail, solsavio_gift_part_logo,
				solsavio_history_account, solsavio_idCard, solsavio_kefu_online_layout_dialog,
				solsavio_kefu_phone_layout_dialog, solsavio_kefu_phone_tv_dialog, solsavio_kefu_qqonline_layout_dialog,
				solsavio_kefu_sdkversion, solsavio_ll_login_progress, solsavio_login_del_account,
				solsavio_login_del_password, solsavio_login_forget_password, solsavio_login_progress,
				solsavio_login_remote, solsavio_online_service_forgetpwd, solsavio_pay_gamename_solsavio,
				solsavio_pay_paymoney_solsavio, solsavio_pay_rolename_solsavio, solsavio_pay_sdkversion,
				solsavio_pay_solsavio_kf_phone, solsavio_pay_solsavio_layout_alipay,
				solsavio_pay_solsavio_layout_alipay_discount, solsavio_pay_solsavio_layout_upmp,
				solsavio_pay_solsavio_layout_wechat, solsavio_pay_solsavio_layout_wechat_discount,
				solsavio_personcenter_fragment, solsavio_realname_edit, solsavio_realname_repeat,
				solsavio_register_del_account_dialog, solsavio_register_del_password_dialog,
				solsavio_setpwd_account_dialog, solsavio_setpwd_del_account_dialog,
				solsavio_setpwd_del_password_dialog, solsavio_setpwd_log_dialog, solsavio_setpwd_password_dialog,
				solsavio_solsavio_dialog_title_bar_button_close, solsavio_solsavio_dialog_title_bar_titletext,
				solsavio_tv_back_detail, solsavio_tv_gift_content_detail, solsavio_tv_gift_deadline_detail,
				solsavio_tv_gift_getgift_detail, solsavio_tv_gift_name_detail, solsavio_tv_gift_surplus_detail,
				solsavio_tv_login_agreement, solsavio_tv_msg_back_detail, solsavio_tv_msg_content_detail,
				solsavio_tv_register_agreement, solsavio_web_recharge, solsavio_web_recharge_close,
				solsavio_web_recharge_layout;
	}

	public static final class string {
		public static int solsavio_error_input, solsavio_error_parameters, solsavio_input_form_error,
				solsavio_is_checking, solsavio_is_loading, solsavio_is_logining, solsavio_is_registering,
				solsavio_network_error, solsavio_no_login, solsavio_password_null, solsavio_progress_wait,
				solsavio_register_success, solsavio_solsavioAcount_check;
	}

	public static final class style {
		public static int solsavio_LoginDialog, solsavio_dialogWindowAnim;
	}

	public static final class drawable {
		public static int solsavio_login_logo_tab, solsavio_toolbar_normalbtn, solsavio_toolbar_normalbtn_left;
	}

	public static final class anim {
		public static int solsavio_login_anim;
	}

	public static final class color {
		public static int solsavio_black;
	}
}
