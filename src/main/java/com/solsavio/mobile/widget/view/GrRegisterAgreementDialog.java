package com.solsavio.mobile.widget.view;

import android.app.Activity;

/** The user agreement on the platform path's login. */
public class GrRegisterAgreementDialog extends com.solsavio.gamesdk.widget.view.GrRegisterAgreementDialog {

	public GrRegisterAgreementDialog(Activity activity) {
		super(activity);
		mPre = "gr_";
	}
}
