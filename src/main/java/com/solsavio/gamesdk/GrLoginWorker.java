package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.service.LoginService;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.utils.ImageUtils;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The account work of both stacks' GrLoginControl, each with its own services, session, listeners
 * and float button. A login result goes to the handler set by setmHandler: -95 logged in (session
 * and account kept), -96 an account of other than letters, digits and '_', -97 no account or
 * password, -98 refused (obj: the LoginReturn), -99 server not reached. The other requests hand
 * their result, null when the server is not reached, to the callback on the main thread.
 */
public abstract class GrLoginWorker {
	private static Handler mHandler;
	/** The login dialog createLoginDialog made last. */
	protected static Dialog mLoginDialog;
	/** Whether this is the mobile stack's control. */
	private final boolean mobile = getClass().getName().startsWith("com.solsavio.mobile.");
	private final LoginService mLoginService = mobile ? new com.solsavio.sdk.net.service.LoginService() : new LoginService();

	private String appId() {
		return mobile ? com.solsavio.mobile.status.GrBaseInfo.gAppId : GrBaseInfo.gAppId;
	}

	/** Keeps the session, null after a logout. */
	private void keep(LoginReturn session) {
		if (mobile) {
			com.solsavio.mobile.status.GrBaseInfo.gSessionObj = (com.solsavio.sdk.net.model.LoginReturn) session;
		} else {
			GrBaseInfo.gSessionObj = session;
		}
	}

	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}

	/** The history entry of the account saved last, else the first one; null for no history. */
	public static <T extends LoginInfo> T getLastLoginInfo(Context ctx, List<T> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		String account = ImageUtils.getStringKeyForValue(ctx, "solsavio_account");
		for (T info : list) {
			if (account.equals(info.getU())) {
				return info;
			}
		}
		return list.get(0);
	}

	public static void clearAllDialog() {
		if (mLoginDialog != null && mLoginDialog.isShowing()) {
			mLoginDialog.dismiss();
		}
		mLoginDialog = null;
	}

	/** device: network, resolution, system version, battery, cpu, baseband, oaid, model, brand, memory, free memory, cpu count, cpu frequency, disk, free disk, app version. */
	public void startLoginThread(Context ctx, String account, String pwd, boolean isInput, String... device) {
		new Thread(() -> {
			Message msg = login(ctx, account, pwd, isInput, device);
			Handler handler = mHandler;
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** Logs in on the calling thread and delivers 0, or -100 on any failure, as an Integer. */
	public void startAutoLogin(Context ctx, String account, String pwd, boolean isInput, String network, String resolution,
			String system, String battery, String cpu, String baseband, String oaid, String model, String brand,
			String memory, String remainMemory, String cpuCount, String cpuFrequency, String disk, String remainDisk,
			String appVersion, String flag, GrRequestCallback callback) {
		Message msg = login(ctx, account, pwd, isInput, network, resolution, system, battery, cpu, baseband, oaid, model,
				brand, memory, remainMemory, cpuCount, cpuFrequency, disk, remainDisk, appVersion);
		deliver(flag, msg.what == -95 ? 0 : -100, callback);
	}

	private Message login(Context ctx, String account, String pwd, boolean isInput, String... device) {
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
			return Message.obtain(null, -97);
		}
		if (!account.matches("\\w+")) {
			return Message.obtain(null, -96);
		}
		try {
			LoginReturn r = mLoginService.login(appId(), account, pwd, isInput, device);
			if (r.getRet() != 1) {
				return Message.obtain(null, -98, r);
			}
			ImageUtils.setSharePreferences(ctx, "solsavio_account", account);
			ImageUtils.setSharePreferences(ctx, "solsavio_password", pwd);
			ImageUtils.setSharePreferences(ctx, "solsavio_login", true);
			keep(r);
			new Handler(Looper.getMainLooper()).post(() -> (mobile ? com.solsavio.mobile.floatView.GrFloatView.getInstance()
					: GrFloatView.getInstance()).startFloatView((Activity) ctx));
			return Message.obtain(null, -95);
		} catch (Exception e) {
			e.printStackTrace();
			return Message.obtain(null, -99);
		}
	}

	/** A quick account the server makes up (FastRegResult). */
	public void getRandomAccount(Context ctx, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.getRandomAccount(appId()));
	}

	/** RegisterModel. */
	public void startRegister(Context ctx, String account, String pwd, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.register(appId(), account, pwd));
	}

	/** Sends the code to the account's phone (CommenHttpResult). */
	public void startFindPasswordCode(Context ctx, String account, String phone, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.getFindPasswordCode(appId(), account, phone));
	}

	public void startPasswordCodeCheck(Context ctx, String account, String phone, String code, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.checkFindPasswordCode(appId(), account, phone, code));
	}

	/** The new password after a passed code check. */
	public void startFindPassword(Context ctx, String account, String pwd, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.findPassword(appId(), account, pwd));
	}

	/** Sends a code to the phone to bind to the logged-in account. */
	public void startGetBindingCode(Context ctx, String phone, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.getBindingCode(appId(), phone));
	}

	public void startGetBinding(Context ctx, String code, String flag, GrRequestCallback callback) {
		request(flag, callback, () -> mLoginService.binding(appId(), code));
	}

	/** Ends the session here and on the server; the listener gets 0 when the server agreed, else -1. */
	public void startLogoutThread(Context ctx) {
		ImageUtils.setSharePreferences(ctx, "solsavio_login", false);
		reply(mobile ? com.solsavio.mobile.SolsaVioCallBackListener.mLogoutListener : SolsaVioCallBackListener.mLogoutListener, () -> {
			try {
				return mLoginService.logout(appId());
			} finally {
				keep(null);
			}
		});
	}

	/** The listener gets 0 once the server changed the password (then kept), else -1. */
	public void startChangePasswordThread(Context ctx, String account, String oldPwd, String newPwd) {
		reply(mobile ? com.solsavio.mobile.SolsaVioCallBackListener.mChangePasswordListener
				: SolsaVioCallBackListener.mChangePasswordListener, () -> {
			CommenHttpResult r = mLoginService.changePassword(appId(), oldPwd, newPwd);
			if (r.getRet() == 1) {
				ImageUtils.setSharePreferences(ctx, "solsavio_password", newPwd);
			}
			return r;
		});
	}

	/** The device, uploaded on the first launch (solsavio_is_upload, see ImageUtils), which is then cleared. */
	public void upLoadInfo(Context ctx) {
		com.solsavio.mobile.service.GrAppInfoService.notePhoneModel((Activity) ctx);
		(mobile ? com.solsavio.sdk.net.service.SystemService.getInstance() : SystemService.getInstance()).uploadDeviceInfo(appId());
		ImageUtils.setSharePreferences(ctx, "solsavio_is_upload", false);
	}

	private void reply(final Handler listener, final Callable<CommenHttpResult> call) {
		new Thread(() -> {
			int code = -1;
			try {
				code = call.call().getRet() == 1 ? 0 : -1;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (listener != null) {
				listener.sendEmptyMessage(code);
			}
		}).start();
	}

	private void request(String flag, GrRequestCallback callback, Callable<?> call) {
		Object result = null;
		try {
			result = call.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
		deliver(flag, result, callback);
	}

	private static void deliver(final String flag, final Object result, final GrRequestCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onGrRequestFinished(flag, result));
	}
}
