package com.solsavio.gamesdk.dialog.common;

import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** A message with a confirm button that closes it; the SDK's other message dialogs build on it. */
public class GrInterceptDialog extends GrNamedDialog {
	protected String mMsg;
	protected TextView mText;
	protected Button mOk, mCancel;

	public GrInterceptDialog(Activity activity, String msg) {
		super(activity, "tip");
		mMsg = msg;
	}

	@Override
	protected void initView(View view) {
		mText = view(view, "tip_text");
		mText.setMovementMethod(new ScrollingMovementMethod());
		mOk = view(view, "tip_ok");
		mCancel = view(view, "tip_cancel");
	}

	@Override
	protected void updata(View view) {
		mText.setText(mMsg);
	}

	@Override
	public void onClick(View v) {
		if (v == mOk || v == mCancel) {
			dismiss();
		}
	}
}
