/*
 * Keeps one lazily created GrLoginControl for the mobile stack's account work and builds its login
 * dialog. createLoginDialog hands the saved accounts to GrLoginDialog, prefills the dialog from
 * the last login, and stores it in the inherited mLoginDialog slot.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.content.Context;

import com.solsavio.gamesdk.GrLoginWorker;
import com.solsavio.mobile.dialog.GrLoginDialog;
import com.solsavio.sdk.net.model.LoginInfo;

import java.util.List;

/** The mobile account work (see GrLoginWorker). */
public class GrLoginControl extends GrLoginWorker {
	private static GrLoginControl instance;

	public static GrLoginControl getInstance() {
		if (instance == null) {
			instance = new GrLoginControl();
		}
		return instance;
	}

	/** As the gamesdk one, with this stack's dialog. */
	public static GrLoginDialog createLoginDialog(Activity activity, List<LoginInfo> list, boolean noHistory) {
		GrLoginDialog.setList(list);
		GrLoginDialog dialog = GrLoginDialog.getInstance(activity);
		LoginInfo last = getLastLoginInfo(activity, list);
		// Without a last login the fields keep whatever the dialog already holds.
		if (last != null) {
			dialog.setAccountText(last.getU());
			dialog.setPasswordText(last.getP());
		}
		mLoginDialog = dialog;
		return dialog;
	}

	public void uploadInfo(Context ctx) {
		upLoadInfo(ctx);
	}
}
