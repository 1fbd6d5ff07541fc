package com.solsavio.mobile.dialog.common;

import android.app.Activity;

/** The exit question of the platform path; its listener type is the gamesdk GrExitListener. */
public class GrExitDialog extends com.solsavio.gamesdk.dialog.common.GrExitDialog {

	public GrExitDialog(Activity activity, GrExitListener listener) {
		super(activity, listener);
		mPre = "gr_";
	}
}
