/*
 * grInitSDK reads the game id, app key and channel id from the manifest, stores the channel in
 * shared preferences and hands all three to GrControlCenter.inital. Login, pay, screen orientation
 * and the account and uid queries then go through GrControlCenter, while role data and behavior
 * uploads go straight to SystemService with GrBaseInfo's app id. The activity callback given at
 * init is kept and used only by onActivityResult, after any UnionPay result has reached the pay
 * listener.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrAppInfo;
import com.solsavio.gamesdk.dialog.common.GrExitDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.PhoneModel;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.GrTransferInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** The gamesdk stack's face to the channel plugin: init, login, pay, exit, role data, statistics. */
public class GrPlatform {
	/**
	 * Returned by getVersion; compareVersion can order it against another dotted version.
	 */
	private static final String VERSION = "1.6.0";
	private static GrPlatform instance;
	private Handler mFcmHandler;
	private SolsaVioActivityCallback mActivityCallback;

	public static GrPlatform sharedInstance() {
		if (instance == null) {
			instance = new GrPlatform();
		}
		return instance;
	}

	/**
	 * Only passes the application on to MobilePlatformApplication; the base context is not used
	 * here.
	 */
	public void grOnAppAttachBaseContext(Application application, Context base) {
		MobilePlatformApplication.attach(application);
	}

	/** 0 portrait, 1 landscape, other sensor. */
	public void grSetScreenOrientation(int orientation) {
		GrControlCenter.getInstance().setScreenOrientation(orientation);
	}

	/** The game's ids from the manifest meta-data SOLSAVIO_GAME_ID, SOLSAVIO_APP_KEY and SOLSAVIO_CHANNELID. */
	public void grInitSDK(Activity activity, SolsaVioActivityCallback callback) {
		mActivityCallback = callback;
		// The channel id is read as an int and turned into text by concatenation, so it is stored
		// and passed on as a string.
		String channel = "" + Util.getIntFromMateData(activity, "SOLSAVIO_CHANNELID");
		ImageUtils.setSharePreferences(activity, "SOLSAVIO_CHANNELID", channel);
		GrAppInfo info = new GrAppInfo();
		info.setCtx(activity);
		info.setAppId("" + Util.getIntFromMateData(activity, "SOLSAVIO_GAME_ID"));
		info.setAppKey(Util.getStringFromMateData(activity, "SOLSAVIO_APP_KEY"));
		info.setChannelId(channel);
		GrControlCenter.getInstance().inital(info);
	}

	/** The listener gets 0 once logged in, else a failure code (see GrLoginDialog, GrControlCenter). */
	public void grLogin(Activity activity, SolsaVioCallBackListener.OnLoginProcessListener listener) {
		// Kept in a static slot so that later login results can reach it; a second grLogin
		// replaces the earlier listener.
		SolsaVioCallBackListener.mOnLoginProcessListener = listener;
		GrControlCenter.getInstance().login(activity, false, "");
	}

	public void grSetRegisterListener(SolsaVioCallBackListener.OnCallbackListener listener) {
		GrControlCenter.getInstance().setRegisterListener(listener);
	}

	/** amount in fen; the pay dialog shows paidAmount and discount. */
	public void grPay(Activity activity, int amount, String cpOrderId, String serverId, String roleName, String paidAmount,
			String discount, GrTransferInfo channelInfo, SolsaVioCallBackListener.OnPayProcessListener listener) {
		GrControlCenter.getInstance().pay(activity, amount, cpOrderId, serverId, roleName, paidAmount, discount, channelInfo, listener);
	}

	public void grExit(Activity activity, GrExitDialog.GrExitListener listener) {
		// A new exit dialog is built and shown on each call.
		new GrExitDialog(activity, listener).show();
	}

	/** Uploads the role data of a role event (dataType 1 to 6). */
	public void grUpData(Activity activity, int dataType, String platformType, String serverId, String serverName, String userId,
			String roleId, String roleName, String roleLevel, String moneyNum, String account, String profession,
			String roleCreateTime, String power, String roleSex, String vip, String money, String orderId) {
		SystemService.getInstance().upDataToServer(GrBaseInfo.gAppId, dataType, platformType, serverId, serverName, userId,
				roleId, roleName, roleLevel, moneyNum, account, profession, roleCreateTime, power, roleSex, vip, money, orderId);
	}

	/** The anti-addiction handler a real-name success reports to. */
	public void grSetFcmHandler(Handler handler) {
		mFcmHandler = handler;
	}

	public Handler getFcmHandler() {
		return mFcmHandler;
	}

	public String grGetAccount(Context ctx) {
		return GrControlCenter.getInstance().getAccount(ctx);
	}

	public String grGetUid() {
		return GrControlCenter.getInstance().getUserID();
	}

	/** Records a user action (actionId) on the server. */
	public void uploadSDKBehavior(Context ctx, int actionId) {
		// The session is read once, so both fields come from the same snapshot; with no session
		// the uid is sent as "0" and the user name as the text "null".
		LoginReturn session = GrBaseInfo.gSessionObj;
		// LinkedHashMap keeps the keys in the order they are put.
		Map<String, Object> behavior = new LinkedHashMap<>();
		behavior.put("sdk_action_id", actionId);
		behavior.put("uid", session == null ? "0" : session.getUid());
		behavior.put("user_name", session == null ? "null" : session.getUname());
		behavior.put("agent_id", CommonFunctionUtils.getAgentId(ctx));
		behavior.put("site_id", CommonFunctionUtils.getSiteId(ctx));
		behavior.put("device_id", PhoneModel.device_id);
		behavior.put("channel_id", GrBaseInfo.gChannelId);
		behavior.put("game_id", GrBaseInfo.gAppId);
		SystemService.getInstance().upDataSDKBehaviorToServer(behavior);
	}

	/** 1 when version a is above b, 0 when equal, -1 below; numbers between the dots compared. */
	public int compareVersion(String a, String b) {
		// split takes a regex, so the dot is escaped; "1.2" against "1.2.0" pads the missing part
		// with 0 and returns 0.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			// Integer.compare gives -1, 0 or 1 here; "1.10" against "1.9" compares 10 with 9 and
			// returns 1, unlike a text comparison. A part that is not a number throws
			// NumberFormatException.
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	public String getVersion() {
		return VERSION;
	}

	/** The UnionPay plug-in's answer ("pay_result" success, fail or cancel) goes to the pay listener as 0, -150 or -152. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, or one without pay_result, skips the pay listener, but the activity
		// callback still gets the result.
		String result = data == null ? null : data.getStringExtra("pay_result");
		if (result != null && SolsaVioCallBackListener.mOnPayProcessListener != null) {
			// Any value other than success or cancel, ignoring case, maps to -150.
			SolsaVioCallBackListener.mOnPayProcessListener.sendEmptyMessage(
					"success".equalsIgnoreCase(result) ? 0 : "cancel".equalsIgnoreCase(result) ? -152 : -150);
		}
		// Forwarded for every request code, after the pay code has been sent.
		if (mActivityCallback != null) {
			mActivityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
