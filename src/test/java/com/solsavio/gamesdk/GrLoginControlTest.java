package com.solsavio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.GrForgetPwdDialog;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrRegisterDialog;
import com.solsavio.gamesdk.dialog.GrSetPwdDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.view.GrBindingPhoneDialog;

import org.junit.After;
import org.junit.Before;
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

/** The gamesdk account jobs as GrPlatform.grLogin opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GrLoginControlTest {
	/**
	 * Codes from finishLoginProcess, in the order they arrive.
	 */
	private final List<Integer> logins = new ArrayList<>();
	/**
	 * Codes from the register listener, in the order they arrive.
	 */
	private final List<Integer> registers = new ArrayList<>();
	private Activity activity;
	/** The dialog the test works on. */
	private Dialog shown;

	@After
	public void close() {
		GrLoginControl.clearAllDialog();
	}

	@Before
	public void init() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		R.init(activity);
		GrPlatform.sharedInstance().grInitSDK(activity, null);
	}

	/** grLogin on a device with no history: the login dialog, its quick account filled in. */
	private Dialog login() throws Exception {
		start();
		// Waits for the quick account's registration code before looking for the login dialog.
		Ui.until(() -> !registers.isEmpty());
		return await(GrLoginDialog.class);
	}

	private void start() {
		GrPlatform.sharedInstance().grLogin(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				logins.add(code);
			}

			@Override
			public void finishLogoutProcess(int code) {
			}
		});
		GrPlatform.sharedInstance().grSetRegisterListener(new SolsaVioCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				registers.add(code);
			}
		});
	}

	/** Waits for a dialog of that type to show and works on it from then on. */
	private Dialog await(Class<? extends Dialog> type) throws Exception {
		Ui.until(() -> type.isInstance(ShadowDialog.getLatestDialog()));
		// Keeps the dialog so that later view lookups search its window.
		return shown = ShadowDialog.getLatestDialog();
	}

	private View view(String id) {
		return Ui.view(shown.getWindow().getDecorView(), id);
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	@Test
	public void theQuickAccountLogsInAndAShortPasswordIsRefused() throws Exception {
		Dialog dialog = login();
		// Exactly one register code, 0, came from creating the quick account.
		assertEquals("[0]", registers.toString());
		String account = text("solsavio_account_login_account");
		String password = text("solsavio_account_login_password");
		((CheckBox) view("solsavio_cbox_showpwd")).setChecked(true);

		// Five characters are refused with the solsavio_password_null toast.
		type("solsavio_account_login_password", "12345");
		view("solsavio_account_login_log").performClick();
		assertEquals(activity.getString(R.string.solsavio_password_null), ShadowToast.getTextOfLatestToast());

		// The quick account's own filled-in password logs in once with code 0; the session and
		// grGetAccount then both name that account and the dialog closes.
		type("solsavio_account_login_password", password);
		view("solsavio_account_login_log").performClick();
		Ui.until(() -> logins.contains(0));
		assertEquals("[0]", logins.toString());
		assertEquals(account, GrBaseInfo.gSessionObj.getUname());
		assertEquals(account, GrPlatform.sharedInstance().grGetAccount(activity));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loginGoesOnWithoutThePhonePermissionAndFailsWithoutTheServer() throws Exception {
		// Without READ_PHONE_STATE the login dialog must still appear.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		login();
		// Clears the first dialog so the second start begins with none shown.
		GrLoginControl.clearAllDialog();

		StandIn.serverAt("http://127.0.0.1:1");
		start();
		Ui.until(() -> logins.contains(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aServerUploadBeforeLoginSendsNothingAndDoesNotCrash() throws Exception {
		List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread are collected rather than ending the run, and the
		// previous handler is restored in finally.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			// With no session, server 71 must not be sent; with a session, server 72's upload must
			// appear in the log.
			GrBaseInfo.gSessionObj = null;
			GrControlCenter.getInstance().uploadGameInfo("71");
			GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
			GrControlCenter.getInstance().uploadGameInfo("72");
			Ui.until(() -> StandIn.log().contains("server_id=72"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertFalse(StandIn.log().contains("server_id=71"));
		assertEquals("[]", crashes.toString());
	}

	@Test
	public void aTakenNameIsRefusedAndANewOneRegistersAndLogsIn() throws Exception {
		// Registers taken01 through the API first, so the dialog's attempt with that name
		// collides.
		Ui.api("do=register&appid=1001&uname=taken01&pwd=pass123");
		login();
		// Drops the quick account's register code, so the list shows only this dialog's results.
		registers.clear();
		view("solsavio_account_login_reg").performClick();
		await(GrRegisterDialog.class);
		((CheckBox) view("solsavio_cbox_register_agreement")).setChecked(true);
		type("solsavio_account_register_account_dialog", "taken01");
		type("solsavio_account_register_password_dialog", "pass123");
		view("solsavio_account_register_log_dialog").performClick();
		// A taken name reports -260 along with the toast that the account exists.
		Ui.until(() -> registers.contains(-260));
		assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());

		// Only the account changes; the password and the checked agreement stay. The new name
		// registers with 0 and logs in.
		type("solsavio_account_register_account_dialog", "newuser01");
		view("solsavio_account_register_log_dialog").performClick();
		Ui.until(() -> logins.contains(0));
		assertEquals("[-260, 0]", registers.toString());
		assertEquals("newuser01", GrBaseInfo.gSessionObj.getUname());
	}

	@Test
	public void aPhoneIsBoundWithTheCodeSentToIt() throws Exception {
		// Binding runs under a session built by Ui.session.
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		shown = GrBindingPhoneDialog.getInstance(activity);
		shown.show();
		type("solsavio_bindingphone_phone_edit", "13800138000");
		view("solsavio_bindingphone_phone_Btn").performClick();
		Ui.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong code 000000 is refused first, and 123456 is then accepted.
		type("solsavio_bindingphone_code_edit", "000000");
		view("solsavio_bindingphone_code_btn").performClick();
		Ui.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type("solsavio_bindingphone_code_edit", "123456");
		view("solsavio_bindingphone_code_btn").performClick();
		Ui.until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(StandIn.log().contains("phone=13800138000"));
	}

	@Test
	public void aForgottenPasswordIsResetByTheBoundPhone() throws Exception {
		LoginReturn s = Ui.session(LoginReturn.class);
		// Binds the phone to this session's account through the API, so the forgot-password flow
		// has a bound phone to match.
		String session = "&appid=1001&uname=" + s.getUname() + "&sessionid=" + s.getSessionid();
		Ui.api("do=bindcode&phone=13800138000" + session);
		Ui.api("do=bindphone&code=123456" + session);
		login();
		view("solsavio_login_forget_password").performClick();
		await(GrForgetPwdDialog.class);
		type("solsavio_forgetpwd_account_dialog", s.getUname());
		type("solsavio_forgetpwd_phone_dialog", "13800138000");
		view("solsavio_getcode_forgetpwd_dialog").performClick();
		String sent = activity.getString(GrRUtil.getString(activity, "solsavio_forget_pwd_get_code_success"));
		Ui.until(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
		type("solsavio_code_forgetpwd_dialog", "123456");
		view("solsavio_account_forgetpwd_log_dialog").performClick();
		await(GrSetPwdDialog.class);

		// Mismatched new passwords are refused without sending a findpwdset request.
		type("solsavio_setpwd_account_dialog", "newpass1");
		type("solsavio_setpwd_password_dialog", "newpass2");
		view("solsavio_setpwd_log_dialog").performClick();
		assertFalse(StandIn.log().contains("do=findpwdset"));
		type("solsavio_setpwd_password_dialog", "newpass1");
		view("solsavio_setpwd_log_dialog").performClick();
		// The new password is saved locally under solsavio_password, and the server accepts it for
		// login with ret 1.
		Ui.until(() -> "newpass1".equals(ImageUtils.getStringKeyForValue(activity, "solsavio_password")));
		assertTrue(Ui.api("do=userlogin&appid=1001&uname=" + s.getUname() + "&pwd=newpass1").contains("\"ret\":1"));
	}
}
