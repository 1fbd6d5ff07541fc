package com.solsavio.gamesdk;

import android.app.Activity;

import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;

import java.util.List;

/** The gamesdk account work (see GrLoginWorker). */
public class GrLoginControl extends GrLoginWorker {
	private static GrLoginControl instance;

	public static GrLoginControl getInstance() {
		if (instance == null) {
			instance = new GrLoginControl();
		}
		return instance;
	}

	/** The login dialog with the history, the last account filled in; with no history it asks for a quick account itself. */
	public static GrLoginDialog createLoginDialog(Activity activity, List<LoginInfo> list, boolean noHistory) {
		GrLoginDialog.setList(list);
		GrLoginDialog dialog = GrLoginDialog.getInstance(activity);
		LoginInfo last = getLastLoginInfo(activity, list);
		if (last != null) {
			dialog.setAccountText(last.getU());
			dialog.setPasswordText(last.getP());
		}
		mLoginDialog = dialog;
		return dialog;
	}

	/** The server the account entered. */
	public void startUploadInfo(String account, String serverId) {
		SystemService.getInstance().uploadGameInfo(GrBaseInfo.gAppId, account, serverId);
	}
}
