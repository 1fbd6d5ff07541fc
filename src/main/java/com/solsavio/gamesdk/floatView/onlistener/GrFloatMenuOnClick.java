/*
 * Opens a new menu dialog for the given activity on each tap of the floating button, first
 * reporting a behavior event through the platform singleton.
 */
package com.solsavio.gamesdk.floatView.onlistener;

import android.app.Activity;
import android.view.View;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.dialog.GrFloatMenuDialog;

public class GrFloatMenuOnClick implements View.OnClickListener {

	private Activity activity;

	public GrFloatMenuOnClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		GrPlatform.sharedInstance().uploadSDKBehavior(activity, 16);
		new GrFloatMenuDialog(activity).show();
	}
}
