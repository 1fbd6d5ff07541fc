package com.solsavio.gamesdk.dialog.common;

import android.app.Activity;
import android.view.View;

/** Asks whether to leave the game; only the confirm button reaches the listener. */
public class GrExitDialog extends GrInterceptDialog {
	private final GrExitListener mListener;

	public interface GrExitListener {
		void exitSuccess(int code);
	}

	public GrExitDialog(Activity activity, GrExitListener listener) {
		super(activity, "确定要退出游戏吗？");
		mListener = listener;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		mCancel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Closed first: the listeners end the activity or the process.
		if (v == mOk) {
			mListener.exitSuccess(0);
		}
	}
}
