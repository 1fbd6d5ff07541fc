package com.solsavio.mobile.dialog.common;

import android.app.Activity;

import com.solsavio.gamesdk.dialog.common.GrInterceptDialog;

/**
 * An anti-addiction notice (the minors' hours) that OK closes, on the mobile tip layout. One shows at a
 * time: a later call while it is up hands it the new text.
 */
public class GrTipsContentDialog extends GrInterceptDialog {
	private static GrTipsContentDialog instance;

	private GrTipsContentDialog(Activity activity, String msg) {
		super(activity, msg);
		mPre = "gr_";
	}

	/** type: only 0 (a notice) is sent. */
	public static GrTipsContentDialog getInstance(Activity activity, String msg, int type) {
		if (instance == null || !instance.isShowing()) {
			instance = new GrTipsContentDialog(activity, msg);
		} else {
			instance.mText.setText(msg);
		}
		return instance;
	}
}
