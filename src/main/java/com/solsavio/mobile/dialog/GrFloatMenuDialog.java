package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.view.View;

import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.mobile.widget.view.GrGiftDialog;
import com.solsavio.mobile.widget.view.GrHomeDialog;

/** The float button's menu on the platform path: person centre, gifts and switching account. */
public class GrFloatMenuDialog extends com.solsavio.gamesdk.dialog.GrFloatMenuDialog {

	public GrFloatMenuDialog(Activity activity) {
		super(activity);
		mPre = "gr_";
	}

	public static GrFloatMenuDialog getInstance(Activity activity) {
		Object menu = com.solsavio.gamesdk.dialog.GrFloatMenuDialog.getInstance(activity);
		return menu instanceof GrFloatMenuDialog ? (GrFloatMenuDialog) menu : null;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mKefu.setVisibility(View.GONE);
		mMsg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == mHome) {
			GrHomeDialog.getInstance(getActivity()).show();
		} else if (v == mGift) {
			GrGiftDialog.getInstance(getActivity()).show();
		} else {
			super.onClick(v);
		}
	}

	/** The platform path's logout: the game hears it as a logout result. */
	@Override
	protected void logout() {
		GrConnectSDK.getInstance().sdkLogout(getActivity());
		dismiss();
	}
}
