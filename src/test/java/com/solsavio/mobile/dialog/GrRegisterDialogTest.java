/*
 * Reaches the register and forget-password dialogs through the game notice's login flow and drives
 * them with real requests to the StandIn server. tapInLoginDialog builds a fresh activity and sets
 * the app and channel ids. It then registers a listener for register results, opens the notice
 * with a login listener, waits for the first register result and taps a button in the latest
 * dialog. The register test tries a short name, a taken name and a fresh one. The forget test
 * binds a phone through the api first, then requests a code, sends a wrong and then a right code,
 * and sets a new password. close clears the login control's dialogs after each test.
 */
package com.solsavio.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.gamenotice.GrShowGameNotice;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.GrRUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.Ui;

/** Register and forget password, opened from the login dialog of the platform login. */
@RunWith(RobolectricTestRunner.class)
public class GrRegisterDialogTest {
	/**
	 * Codes from finishLoginProcess, in arrival order.
	 */
	private final List<Integer> logins = new ArrayList<>();
	/**
	 * Register callback codes; the existing assertion below treats the first one as coming from
	 * the login dialog's quick account.
	 */
	private final List<Integer> registers = new ArrayList<>();
	private Activity activity;

	@After
	public void close() {
		GrLoginControl.clearAllDialog();
	}

	/** Opens the login dialog (with its quick account) and taps the button of that id there. */
	private View tapInLoginDialog(String button) throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Granted so that any phone-state permission check in the login flow passes.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		R.init(activity);
		// App 1001 matches the appid the tests use when they register accounts through Ui.api.
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gChannelId = "67";
		GrControlCenter.getInstance().setRegisterListener(new SolsaVioCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				registers.add(code);
			}
		});
		GrShowGameNotice.getInstance().show(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				logins.add(code);
			}

			@Override
			public void finishLogoutProcess(int code) {
			}
		});
		// The first register result marks the login dialog as up; the button is then looked up in
		// whichever dialog is latest.
		Ui.until(() -> registers.size() == 1);
		Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		// The tap opens a new dialog, and its decor view is what callers use as the form.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Fills in the fields (id, text, ...) and taps the button. */
	private static void send(View form, String button, String... fields) {
		// fields holds pairs of id and text, so the loop steps by two; an odd count throws on the
		// last id.
		for (int i = 0; i < fields.length; i += 2) {
			((TextView) Ui.view(form, fields[i])).setText(fields[i + 1]);
		}
		Ui.view(form, button).performClick();
	}

	private void untilToast(String name) throws Exception {
		// Resolves the toast text from its string resource name, so the wait compares against the
		// exact text the app shows.
		String text = activity.getString(GrRUtil.getString(activity, name));
		Ui.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTakenNameShowsTheServerMessageAndANewAccountLogsIn() throws Exception {
		StandIn.reset();
		// Creates taken01 on the server before the dialog opens, so the second try is refused.
		Ui.api("do=register&appid=1001&uname=taken01&pwd=pass123");
		View form = tapInLoginDialog("gr_account_login_reg");
		Dialog register = ShadowDialog.getLatestDialog();
		// "short" is expected to be refused locally with gr_account_lower_six; the password field
		// keeps pass123, because later sends change only the account.
		send(form, "gr_register_btn", "gr_register_account", "short", "gr_register_password", "pass123");
		untilToast("gr_account_lower_six");
		send(form, "gr_register_btn", "gr_register_account", "taken01");
		// The server's refusal text arrives as the toast, and the register dialog stays open.
		Ui.until(() -> "账号已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.isShowing());

		send(form, "gr_register_btn", "gr_register_account", "fresh01");
		Ui.until(() -> !logins.isEmpty());
		// One login, with code 0, for the new account, which becomes the session's user.
		assertEquals("[0]", logins.toString());
		assertEquals("fresh01", GrBaseInfo.gSessionObj.getUname());
		// the quick account of the login dialog, the refusal, the new account
		assertEquals("[0, -260, 0]", registers.toString());
		assertFalse(register.isShowing());
	}

	@Test
	public void aCodeSentToTheBoundPhoneLetsANewPasswordBeSet() throws Exception {
		StandIn.reset();
		// Sets up forgot01 with a bound phone entirely through api calls: register, log in for a
		// session id, request a bind code, then bind with 123456.
		Ui.api("do=register&appid=1001&uname=forgot01&pwd=oldpass1");
		String session = "&appid=1001&uname=forgot01&sessionid="
				+ new JSONObject(Ui.api("do=userlogin&appid=1001&uname=forgot01&pwd=oldpass1")).getString("sessionid");
		Ui.api("do=bindcode&phone=13800138000" + session);
		Ui.api("do=bindphone&code=123456" + session);

		View form = tapInLoginDialog("gr_login_forget_password");
		Dialog forget = ShadowDialog.getLatestDialog();
		// Once the code is sent for the account and its bound phone, the get-code button must be
		// disabled.
		send(form, "gr_forgetpwd_getcode", "gr_forgetpwd_account", "forgot01", "gr_forgetpwd_phone", "13800138000");
		untilToast("gr_forget_pwd_get_code_success");
		assertFalse(Ui.view(form, "gr_forgetpwd_getcode").isEnabled());

		// 654321 is refused with the server's text; 123456, the code bound above, then opens
		// GrSetPwdDialog.
		send(form, "gr_forgetpwd_btn", "gr_forgetpwd_code", "654321");
		Ui.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		send(form, "gr_forgetpwd_btn", "gr_forgetpwd_code", "123456");
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrSetPwdDialog);

		View set = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Mismatched passwords are refused locally first; the second send changes only the confirm
		// field.
		send(set, "gr_setpwd_btn", "gr_setpwd_password", "newpass1", "gr_setpwd_confirm", "newpass2");
		untilToast("gr_setpwd_pwd_not_same");
		send(set, "gr_setpwd_btn", "gr_setpwd_confirm", "newpass1");
		// Success closes the forget dialog and stores newpass1 under solsavio_password, and the
		// server then accepts a login with it, returning ret 1.
		Ui.until(() -> !forget.isShowing());
		assertEquals("newpass1", ImageUtils.getStringKeyForValue(activity, "solsavio_password"));
		assertEquals(1, new JSONObject(Ui.api("do=userlogin&appid=1001&uname=forgot01&pwd=newpass1")).getInt("ret"));
	}
}
