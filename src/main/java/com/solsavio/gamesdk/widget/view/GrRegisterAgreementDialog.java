/*
 * Shows the user agreement: the inherited text view gets the string resource named by the
 * inherited prefix mPre followed by "register_agreement".
 */
package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.view.View;

import com.solsavio.gamesdk.dialog.common.GrInterceptDialog;
import com.solsavio.gamesdk.statistics.util.GrRUtil;

/** The user agreement (string mPre + "register_agreement"). */
public class GrRegisterAgreementDialog extends GrInterceptDialog {

	public GrRegisterAgreementDialog(Activity activity) {
		super(activity, null);
	}

	@Override
	protected void updata(View view) {
		mText.setText(GrRUtil.getString(getContext(), mPre + "register_agreement"));
	}
}
