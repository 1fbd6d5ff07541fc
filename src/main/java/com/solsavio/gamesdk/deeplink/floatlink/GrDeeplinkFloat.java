package com.solsavio.gamesdk.deeplink.floatlink;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

/**
 * The "back" button floating over the game after it was opened by a deeplink: a tap removes it and
 * puts the game behind the app the link came from.
 */
public class GrDeeplinkFloat implements View.OnClickListener {
	private static GrDeeplinkFloat instance;
	private PopupWindow mFloat;
	private Activity mActivity;

	public static GrDeeplinkFloat getInstance() {
		if (instance == null) {
			instance = new GrDeeplinkFloat();
		}
		return instance;
	}

	public void createFloat(Activity activity) {
		destroyLinkFloat();
		mActivity = activity;
		Button back = new Button(activity);
		back.setText("返回");
		back.setOnClickListener(this);
		mFloat = new PopupWindow(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mFloat.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT | Gravity.TOP, 0, 0);
	}

	public void destroyLinkFloat() {
		if (mFloat != null) {
			mFloat.dismiss();
			mFloat = null;
		}
	}

	@Override
	public void onClick(View v) {
		destroyLinkFloat();
		mActivity.moveTaskToBack(true);
	}
}
