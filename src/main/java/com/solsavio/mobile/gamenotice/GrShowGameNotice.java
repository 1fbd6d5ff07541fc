/*
 * Fetches the game notice on the thread pool, then moves to the UI thread. There it either shows
 * the notice in an alert and starts login when the alert closes, or starts login at once. The
 * listener is stored in a static field before the fetch, so the login's result can reach it.
 */
package com.solsavio.mobile.gamenotice;

import android.app.Activity;
import android.app.AlertDialog;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.service.SystemService;

import org.json.JSONObject;

/** The start of the platform login: the game's notice, when the server has one to show, then the login. */
public class GrShowGameNotice {
	private static GrShowGameNotice instance;

	public static GrShowGameNotice getInstance() {
		if (instance == null) {
			instance = new GrShowGameNotice();
		}
		return instance;
	}

	/** The listener gets the login's result code (0 logged in). */
	public void show(final Activity activity, SolsaVioCallBackListener.OnLoginProcessListener listener) {
		// Stored before the fetch starts, so it is in place whichever branch begins the login.
		SolsaVioCallBackListener.mOnLoginProcessListener = listener;
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
			JSONObject notice;
			try {
				notice = new JSONObject(SystemService.getInstance().getGameNotice(GrBaseInfo.gAppId, GrBaseInfo.gChannelId));
			} catch (Exception e) {
				notice = new JSONObject();
			}
			final JSONObject shown = notice;
			activity.runOnUiThread(() -> {
				if (shown.optInt("show") == 1) {
					// Login starts from the dismiss listener, so it runs whether the OK button or
					// another dismissal closes the alert.
					new AlertDialog.Builder(activity).setTitle(shown.optString("title")).setMessage(shown.optString("content"))
							.setPositiveButton("确定", null)
							.setOnDismissListener(d -> GrControlCenter.getInstance().login(activity, false, ""))
							.show();
				} else {
					GrControlCenter.getInstance().login(activity, false, "");
				}
			});
		});
	}
}
