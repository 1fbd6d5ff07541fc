package com.solsavio.mobile;

import android.app.Activity;
import android.os.Handler;

import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.Util;

/** The mobile stack's face to GrConnectSDK and the plugins. */
public class GrAPI {
	/** 4 once an order was asked for (or refused for want of role data). */
	public static int GETORDER_STATU = 0;
	private static GrAPI instance;
	private Handler mFcmHandler;
	private boolean mCheckVerified;

	public static GrAPI getInstance() {
		if (instance == null) {
			instance = new GrAPI();
		}
		return instance;
	}

	/** Records a user action (actionId) on the server. */
	public void grUploadSDKBehavior(Activity activity, int actionId) {
		grUploadSDKBehavior(activity, actionId, "");
	}

	/** did: the ad-attribution device id. */
	public void grUploadSDKBehavior(Activity activity, int actionId, String did) {
		GrConnectSDK.getInstance().uploadSDKBehavior(activity, actionId, did);
	}

	/** The anti-addiction handler a real-name success reports to. */
	public void grSetFcmHandler(Handler handler) {
		mFcmHandler = handler;
	}

	public Handler getFcmHandler() {
		return mFcmHandler;
	}

	/** Whether the logged-in account must pass the real-name check. */
	public void grSetCheckVerified(boolean checkVerified) {
		mCheckVerified = checkVerified;
	}

	public boolean getCheckVerified() {
		return mCheckVerified;
	}

	/** The login method (meta-data SOLSAVIO_LOGIN_PLATFORMTYPE) that requests send as platform. */
	public void grSavePlatformType(Activity activity) {
		ImageUtils.setSharePreferences(activity, "solsavio_login_platformType", Util.getIntFromMateData(activity, "SOLSAVIO_LOGIN_PLATFORMTYPE"));
	}

	public void grPrintVersion() {
		Log.i("sdk version " + GrControlCenter.getInstance().getVersion());
	}

	/** The listener's callback comes on the main thread once the session is ended. */
	public void grLogout(Activity activity, SolsaVioCallBackListener.OnCallbackListener listener) {
		GrControlCenter.getInstance().logout(activity, listener);
	}

	/** The exit dialog; a confirmed exit reaches the game's onExit. */
	public void grExit(Activity activity) {
		GrConnectSDK.getInstance().sdkExit(activity);
	}

	public boolean grIsLogined(Activity activity) {
		return GrControlCenter.getInstance().isLogin(activity);
	}

	/** Keeps the role that entered the game (its name is shown in the pay dialogs). */
	public void grSetGamePlayerInfo(Activity activity, String roleId, String roleName, String serverName) {
		ImageUtils.setSharePreferences(activity, "game_role", roleName);
	}

	public String grGetAccount(Activity activity) {
		return GrControlCenter.getInstance().getAccount(activity);
	}

	public String grGetUid() {
		return GrControlCenter.getInstance().getUserID();
	}
}
