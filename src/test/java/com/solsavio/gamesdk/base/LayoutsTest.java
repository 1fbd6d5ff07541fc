package com.solsavio.gamesdk.base;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each first-commit layout: its root, then the ids its code finds, of the type it casts to (by capitals).
 * Ids lack the stack prefix ("/": none); * is the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	private static final String[] LAYOUTS = {
		"solsavio_login,gr_login V * ET:account_login_account,account_login_password B:account_login_log,account_login_reg IV:account_login_more,login_del_account,login_del_password,login_remote TV:login_forget_password,tv_login_agreement LL:account_layout CB:cbox_showpwd",
		"solsavio_login_history_popup,gr_login_history_popup V TV:history_account IV:account_is_select",
		"solsavio_forgetpwd V * IV:online_service_forgetpwd ET:forgetpwd_account_dialog,forgetpwd_phone_dialog,code_forgetpwd_dialog TV:getcode_forgetpwd_dialog B:account_forgetpwd_log_dialog",
		"solsavio_setpwd V * ET:setpwd_account_dialog,setpwd_password_dialog IV:setpwd_del_account_dialog,setpwd_del_password_dialog B:setpwd_log_dialog",
		"solsavio_kefu RL * LL:kefu_phone_layout_dialog,kefu_online_layout_dialog,kefu_qqonline_layout_dialog TV:kefu_phone_tv_dialog,kefu_sdkversion",
		"solsavio_register V * ET:account_register_account_dialog,account_register_password_dialog IV:register_del_account_dialog,register_del_password_dialog CB:cbox_register_agreement TV:tv_register_agreement RL:forget_password_layout B:account_register_log_dialog",
		"solsavio_pay_frame_solsavio RL TV:solsavio_dialog_title_bar_titletext,pay_solsavio_layout_wechat_discount,pay_solsavio_layout_alipay_discount,pay_paymoney_solsavio,pay_gamename_solsavio,pay_rolename_solsavio,pay_solsavio_kf_phone,pay_sdkversion IV:solsavio_dialog_title_bar_button_close RL:pay_solsavio_layout_wechat,pay_solsavio_layout_alipay,pay_solsavio_layout_upmp",
		"solsavio_web_recharge V WV:web_recharge RL:web_recharge_layout TV:web_recharge_close",
		"solsavio_service_floatwindow V IB:/img_floatwindows",
		"solsavio_fcm,gr_fcm V * TV:realname_repeat ET:realname_edit,idCard B:fcm_confirm_btn",
		"solsavio_gift,gr_gift V * IV:gift_part_logo LL:ll_login_progress RL:personcenter_fragment",
		"solsavio_gift_fragment_detail V IV:gift_gameicon_detail TV:tv_gift_name_detail,tv_gift_surplus_detail,tv_gift_deadline_detail,tv_gift_content_detail,tv_gift_getgift_detail B:btn_lookforgamecode,tv_back_detail",
		"solsavio_msg_fragment_detail V WV:tv_msg_content_detail B:tv_msg_back_detail",
		"solsavio_bindingphone V * ET:bindingphone_phone_edit,bindingphone_code_edit B:bindingphone_phone_Btn,bindingphone_code_btn",
		"gr_age_warnwindow V IV:img_age_warnwindows",
	};

	@Test
	public void viewsTheCodeFinds() {
		Context ctx = RuntimeEnvironment.getApplication();
		for (String line : LAYOUTS) {
			String[] f = line.split(" ");
			for (String layout : f[0].split(",")) {
				String stack = layout.substring(0, layout.indexOf('_') + 1);
				View root = LayoutInflater.from(ctx).inflate(
						ctx.getResources().getIdentifier(layout, "layout", ctx.getPackageName()), null);
				assertTrue(layout, is(root, f[1]));
				for (int i = 2; i < f.length; i++) {
					String[] g = f[i].replace("*", "IV:dialog_title_bar_button_left,dialog_title_bar_button_right,dialog_title_bar_"
							+ (stack.equals("gr_") ? "button" : "logo")).split(":");
					for (String id : g[1].split(",")) {
						String name = id.startsWith("/") ? id.substring(1) : stack + id;
						View v = root.findViewById(ctx.getResources().getIdentifier(name, "id", ctx.getPackageName()));
						assertTrue(name, v != null && is(v, g[0]));
					}
				}
			}
		}
	}

	private static boolean is(View v, String t) {
		for (Class<?> c = v.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getSimpleName().replaceAll("[a-z]", "").equals(t)) {
				return true;
			}
		}
		return false;
	}
}
