/*
 * Keeps one static pay dialog and lays out its window. createPayXiaomiDialog builds the dialog and
 * pins it to the bottom centre, with its width depending on orientation. clearAllDialog dismisses
 * the dialog and clears it. getInstance only makes an instance that holds no state.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.dialog.GrPayXiaomiDialog;

public class GrPayXiaomiControl {
	
	private static GrPayXiaomiControl mPayXiaomiControl = null;

	/**
	 * Replaced by each create call; an earlier dialog is not dismissed here.
	 */
	private static GrPayXiaomiDialog mPayXiaomiDialog = null;

	private static final String TAG = "GrPayXiaomiControl";
	
	public static GrPayXiaomiControl getInstance() {
		if (mPayXiaomiControl == null)
			mPayXiaomiControl = new GrPayXiaomiControl();
		return mPayXiaomiControl;
	}
	
	public static GrPayXiaomiDialog createPayXiaomiDialog(Activity act,
			SolsaVioCallBackListener.OnPayProcessListener pay_listener, 
			GRPayParams grPayParams, 
			GRUserExtraData grUserExtraData,
			int testLevel,
			int status,
			int dialogWhere){

		mPayXiaomiDialog = new GrPayXiaomiDialog(act, pay_listener, grPayParams, grUserExtraData, testLevel, status, dialogWhere);

		WindowManager windowManager = act.getWindowManager();
		Window window = mPayXiaomiDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
		Point size = new Point();
		display.getSize(size);
		screenWidth= size.x;
		screenHeight= size.y;
		
		// In landscape the width is 55% of the screen width, so a 1920 px wide display gives 1056
		// px. Portrait wraps content and uses 5 px side padding instead of 10.
		if (screenWidth > screenHeight) {
			window.getDecorView().setPadding(10,  0, 10,  0);
			window.getAttributes().width = (screenWidth * 55) / 100;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}else {
			window.getDecorView().setPadding(5,  0, 5,  0);
			window.getAttributes().width = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Applies the edited attributes to the window.
			window.setAttributes(lp);
		}
		
		return mPayXiaomiDialog;
	}

	public static void clearAllDialog() {
		// Safe to call again: after the first call the field is null and nothing happens.
		if (mPayXiaomiDialog != null) {
			mPayXiaomiDialog.dismiss();
			mPayXiaomiDialog = null;
		}
	}
}
