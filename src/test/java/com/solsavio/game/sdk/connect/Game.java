package com.solsavio.game.sdk.connect;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;
import com.gr.sdk.control.SolsavioTouTiaoSDK;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.utils.SolsaVioThreadManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import standin.StandIn;
import standin.Ui;

/**
 * A game as it joins the SDK: its Application's calls, its callback (every call recorded in got), init on
 * the stand-in's platform ("1" GR, "0" channel) and the login through the SDK's dialog. Each game starts
 * as a new process would: GrConnectSDK, the channel adapter and GRSDK's plugins are built anew.
 */
public class Game implements GrSDKCallBack {
	public final List<String> got = new ArrayList<>();
	public final boolean gr;
	/** The views' id prefix of the platform's stack. */
	public final String ids;
	public final Activity activity;
	public GRToken token;
	public String account;

	public Game(String platform, String config) throws Exception {
		gr = platform.equals("1");
		ids = gr ? "gr_" : "solsavio_";
		fresh();
		StandIn.config("platform=" + platform + config);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		GRSDK.getInstance().onAppAttachBaseContext(app, app.getBaseContext());
		GRSDK.getInstance().onAppCreate(app);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		GrConnectSDK.getInstance().initSDK(activity, this);
		Ui.until(() -> got.contains(gr ? "plugin 34" : "plugin 33"));
	}

	/** The stand-in and the process-wide parts of the facade as at a process start, once earlier requests are answered. */
	private static void fresh() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) SolsaVioThreadManager.THREAD_POOL_EXECUTOR;
		Ui.until(() -> pool.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		StandIn.reset();
		set(GrConnectSDK.class, null, "mInstance", null);
		set(SolsavioTouTiaoSDK.class, null, "mInstance", null);
		set(GRSDK.class, GRSDK.getInstance(), "inited", false);
		set(GRSDK.class, GRSDK.getInstance(), "uToken", null);
		set(GrAPI.class, null, "instance", null);
		set(SolsavioUser.class, SolsavioUser.getInstance(), "userPlugin", null);
		set(SolsavioPay.class, SolsavioPay.getInstance(), "payPlugin", null);
	}

	private static void set(Class<?> c, Object on, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(on, value);
	}

	/** sdkLogin up to the login dialog, which opens with a new random account: that dialog. */
	public Dialog loginDialog() throws Exception {
		GrConnectSDK.getInstance().sdkLogin(activity);
		Ui.until(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			TextView account = d == null ? null : view(d, "account_login_account");
			return account != null && account.length() > 0;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Logs in with the login dialog's random account, up to the game's onLoginResult. */
	public void login() throws Exception {
		login(loginDialog());
	}

	public void login(Dialog dialog) throws Exception {
		account = ((TextView) view(dialog, "account_login_account")).getText().toString();
		view(dialog, "account_login_log").performClick();
		Ui.until(() -> token != null);
	}

	public <T extends View> T view(Dialog dialog, String id) {
		return Ui.view(dialog.getWindow().getDecorView(), ids + id);
	}

	/** Role data as a game reports it on entering the game. */
	public GRUserExtraData role() {
		GRUserExtraData role = new GRUserExtraData();
		role.setDataType(3);
		role.setRoleID("r1");
		role.setRoleName("剑客");
		role.setRoleLevel("10");
		role.setServerID("1");
		role.setServerName("一区");
		role.setGender("男");
		role.setMoneyNum("500");
		return role;
	}

	public GRPayParams order(int price) {
		GRPayParams params = new GRPayParams();
		params.setPrice(price);
		params.setProductId("p6");
		params.setProductName("元宝");
		params.setRoleId("r1");
		params.setRoleName("剑客");
		params.setServerId("1");
		params.setServerName("一区");
		params.setExtension("cp1");
		return params;
	}

	/** Closes what the game left on screen and ends its "process", for the tests that follow. */
	public void close() throws Exception {
		fresh();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		if (GrAgeWarnView.getInstance().isShowing()) {
			GrAgeWarnView.getInstance().dismiss();
		}
	}

	@Override
	public void onInitResult(int code) {
		got.add("init " + code);
	}

	@Override
	public void onInitUserPluginResult(int code) {
		got.add("plugin " + code);
	}

	@Override
	public void onLoginResult(GRToken token) {
		this.token = token;
		got.add("login");
	}

	@Override
	public void onLoginCancel() {
		got.add("cancel");
	}

	@Override
	public void onLogoutResult(int code) {
		got.add("logout " + code);
	}

	@Override
	public void onPayResult(int code) {
		got.add("pay " + code);
	}

	@Override
	public void onExit() {
		got.add("exit");
	}
}
