/*
 * Keeps one person-centre dialog, reads the session from GrBaseInfo, and hides the phone row after
 * the base class builds its views.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;
import android.view.View;

import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.mobile.status.GrBaseInfo;

/** The person centre of the platform path: account and real-name state (no phone binding here). */
public class GrHomeDialog extends com.solsavio.gamesdk.widget.view.GrHomeDialog {
	private static GrHomeDialog instance;

	public GrHomeDialog(Activity activity) {
		super(activity);
		mPre = "gr_";
	}

	public static GrHomeDialog getInstance(Activity activity) {
		// Built once with the first activity; later calls return the same dialog even when they
		// pass another activity.
		if (instance == null) {
			instance = new GrHomeDialog(activity);
		}
		return instance;
	}

	@Override
	protected LoginReturn session() {
		return GrBaseInfo.gSessionObj;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Runs after the base class's initView, so the phone row exists when it is hidden.
		mPhone.setVisibility(View.GONE);
	}

	@Override
	protected void showFcm() {
		// The real-name entry opens GrFcmDialog with type 0.
		GrFcmDialog.getInstance(getActivity(), 0).show();
	}
}
