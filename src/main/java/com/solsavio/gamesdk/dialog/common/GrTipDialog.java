package com.solsavio.gamesdk.dialog.common;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

/** An anti-addiction notice. Type 2 asks for real-name verification: confirming sends 100201 to the handler. */
public class GrTipDialog extends GrInterceptDialog {
	private static GrTipDialog instance;
	private final Handler mHandler;
	private int mType;

	public GrTipDialog(Activity activity, String msg, Handler handler, int type) {
		super(activity, msg);
		mHandler = handler;
		mType = type;
	}

	/** The notice on screen, or a new one with these arguments when none shows. */
	public static GrTipDialog getInstance(Activity activity, String msg, Handler handler, int type) {
		if (instance == null || !instance.isShowing()) {
			instance = new GrTipDialog(activity, msg, handler, type);
		}
		return instance;
	}

	public void setTipType(int type) {
		mType = type;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == mOk && mType == 2) {
			mHandler.sendEmptyMessage(100201);
		}
	}
}
