/*
 * Starts the mobile login through GrShowGameNotice against the server at StandIn.URL and drives
 * GrLoginDialog. Init goes through GrControlCenter.inital, which uploads device info only on the
 * first init of an install. A server notice can come before the login dialog. Logins are then
 * tried with a quick account, a wrong password and an account picked from history. The listener
 * collects login codes: -4 for a refusal, 0 for success, and 1 when the server cannot be reached.
 * clearAllDialog runs after every test so dialogs left open do not carry over.
 */
package com.solsavio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.gamesdk.net.context.ApplicationContext;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrLoginDialog;
import com.solsavio.mobile.gamenotice.GrShowGameNotice;
import com.solsavio.mobile.status.GrBaseInfo;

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

/** The platform login as GrShowGameNotice starts it: the mobile login dialog against the stand-in (refusals: -4). */
@RunWith(RobolectricTestRunner.class)
public class GrLoginControlTest {
	/**
	 * Login codes in arrival order; the history test compares the whole list.
	 */
	private final List<Integer> codes = new ArrayList<>();
	private Activity activity;

	@After
	public void close() {
		GrLoginControl.clearAllDialog();
	}

	private void login() throws Exception {
		// The latest dialog is remembered so the wait needs a new GrLoginDialog rather than one
		// from an earlier login.
		Dialog before = ShadowDialog.getLatestDialog();
		start();
		// The wait also needs non-empty account text, so the dialog has finished filling in an
		// account before the caller reads it.
		Ui.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof GrLoginDialog
				&& text("gr_account_login_account").length() > 0);
		((CheckBox) view("gr_cbox_showpwd")).setChecked(true);
	}

	private void start() {
		// finishLogoutProcess ignores its code; the history test collects logouts through
		// grLogout's own callback instead.
		GrShowGameNotice.getInstance().show(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code) {
				codes.add(code);
			}

			@Override
			public void finishLogoutProcess(int code) {
			}
		});
	}

	/**
	 * Looks up views in whichever dialog was shown last, so callers must have the login dialog on
	 * top.
	 */
	private static View view(String id) {
		return Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
	}

	private static String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void tapLogin() throws Exception {
		// The count is read before the tap, so the wait ends on the code this tap produces.
		int before = codes.size();
		view("gr_account_login_log").performClick();
		Ui.until(() -> codes.size() > before);
	}

	private void inital() throws Exception {
		GrAppInfo info = new GrAppInfo();
		info.setCtx(activity);
		info.setAppId("1001");
		info.setAppKey("appkey1001");
		info.setChannelId("67");
		// Init always uses app id 1001, key appkey1001 and channel 67.
		GrControlCenter.getInstance().inital(info);
	}

	@Test
	public void onlyTheFirstInitOfAnInstallUploadsTheDevice() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		inital();
		// The device upload happens in the background, and its log entry carries the device model.
		Ui.until(() -> StandIn.log().contains("do=deviceinfo"));
		assertTrue(StandIn.log(), StandIn.log().contains("device_model=" + Build.MODEL));
		inital();
		// The second init has nothing to wait for, so the test sleeps briefly and then checks that
		// no new upload arrived.
		Thread.sleep(500);
		// Splitting on the request marker gives one part more than the number of matches, so 2
		// parts means exactly one deviceinfo upload.
		assertEquals(2, StandIn.log().split("/api do=deviceinfo").length);
	}

	@Test
	public void theServersNoticeShowsBeforeTheLoginDialog() throws Exception {
		StandIn.reset();
		// The notice content is URL-encoded, so each + turns into a space in the shown message.
		StandIn.config("notice_title=News&notice_content=Server+two+opens");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(activity);
		inital();
		start();
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Server two opens", shadowOf(notice).getMessage().toString());
		// The login dialog appears only after the notice's positive button is tapped.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrLoginDialog);
	}

	@Test
	public void loginGoesOnWithoutThePhonePermissionAndFailsWithoutTheServer() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Login still reaches the dialog with READ_PHONE_STATE denied.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		R.init(activity);
		inital();
		login();
		GrLoginControl.clearAllDialog();

		StandIn.serverAt("http://127.0.0.1:1");
		start();
		// With the server unreachable, starting the login reports 1 and leaves no dialog showing.
		Ui.until(() -> codes.contains(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aQuickAccountThenAPickFromTheHistoryLogIn() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Unlike the previous test, this one grants the phone permission.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		R.init(activity);
		inital();

		login();
		String quick = text("gr_account_login_account");
		String password = text("gr_account_login_password");
		((TextView) view("gr_account_login_password")).setText("12345");
		view("gr_account_login_log").performClick();
		// A five-character password is refused with the gr_password_null toast; performClick is
		// used because tapLogin would wait for a code.
		assertEquals(activity.getString(R.string.gr_password_null), ShadowToast.getTextOfLatestToast());
		((TextView) view("gr_account_login_password")).setText("wrong99");
		// A wrong password is refused with a toast and adds code -4.
		tapLogin();
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		((TextView) view("gr_account_login_password")).setText(password);
		tapLogin();
		// The password the quick account came with logs it in, adding code 0.
		assertEquals(quick, GrBaseInfo.gSessionObj.getUname());

		List<Integer> logouts = new ArrayList<>();
		GrAPI.getInstance().grLogout(activity, new SolsaVioCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				logouts.add(code);
			}
		});
		Ui.until(() -> !logouts.isEmpty());
		// The second account is registered and logged in through the API with this device's UDID,
		// which is how it ends up in the history list shown later.
		Ui.api("do=register&appid=1001&uname=other01&pwd=pass123");
		Ui.api("do=userlogin&appid=1001&uname=other01&pwd=pass123&udid=" + ApplicationContext.shareContext().UDID);

		login();
		// After logout, the dialog still offers the quick account first.
		assertEquals(quick, text("gr_account_login_account"));
		view("gr_account_login_more").performClick();
		ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		// The history holds both accounts, the quick one and other01.
		assertEquals(2, list.getAdapter().getCount());
		// Item 0 is other01: tapping its first child fills in its password, pass123.
		ViewGroup item = (ViewGroup) list.getAdapter().getView(0, null, list);
		((TextView) item.getChildAt(0)).performClick();
		assertEquals("pass123", text("gr_account_login_password"));
		tapLogin();
		// -4 for the wrong password, 0 for the quick account, then 0 for other01.
		assertEquals("[-4, 0, 0]", codes.toString());
		assertEquals("[0]", logouts.toString());
		assertEquals("other01", GrBaseInfo.gSessionObj.getUname());
	}
}
