/*
 * Returns the tip dialog that is showing, or builds a new one from the given message, handler and
 * type.
 */
package com.solsavio.mobile.dialog.common;

import android.app.Activity;
import android.os.Handler;

/** The anti-addiction notice of the platform path. */
public class GrTipDialog extends com.solsavio.gamesdk.dialog.common.GrTipDialog {
	private static GrTipDialog instance;

	public GrTipDialog(Activity activity, String msg, Handler handler, int type) {
		super(activity, msg, handler, type);
		mPre = "gr_";
	}

	public static GrTipDialog getInstance(Activity activity, String msg, Handler handler, int type) {
		// A dialog that is showing is returned unchanged, so its msg, handler and type are not
		// replaced.
		if (instance == null || !instance.isShowing()) {
			instance = new GrTipDialog(activity, msg, handler, type);
		}
		return instance;
	}
}
