/*
 * Keeps one static pay dialog and lays out its window. createPayVivoDialog builds the dialog,
 * centres it and sizes its width from the display's aspect. clearAllDialog dismisses the dialog
 * and drops it. getInstance only makes a lazily created instance, which holds no state.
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
import com.solsavio.mobile.dialog.GrPayVivoDialog;

public class GrPayVivoControl {
	
	private static GrPayVivoControl mPayVivoControl = null;

	/**
	 * Holds the most recently created dialog; creating another one replaces it without dismissing
	 * the earlier one.
	 */
	private static GrPayVivoDialog mPayVivoDialog = null;

	private static final String TAG = "GrPayVivoControl";
	
	public static GrPayVivoControl getInstance() {
		if (mPayVivoControl == null)
			mPayVivoControl = new GrPayVivoControl();
		return mPayVivoControl;
	}
	
	public static GrPayVivoDialog createPayVivoDialog(Activity act,
			SolsaVioCallBackListener.OnPayProcessListener pay_listener, 
			GRPayParams grPayParams, 
			GRUserExtraData grUserExtraData,
			int testLevel,
			int status,
			int dialogWhere){

		mPayVivoDialog = new GrPayVivoDialog(act, pay_listener, grPayParams, grUserExtraData, testLevel, status, dialogWhere);

		WindowManager windowManager = act.getWindowManager();
		Window window = mPayVivoDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
		Point size = new Point();
		display.getSize(size);
		screenWidth= size.x;
		screenHeight= size.y;
		
		// In landscape the width is 80% of the screen height, so on a 1920x1080 display it is 864
		// px. In portrait both sides wrap content.
		if (screenWidth > screenHeight) {
			window.getDecorView().setPadding(10,  0, 10,  0);
			window.getAttributes().width = (screenHeight * 80) / 100;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// The attributes object edited above is passed back so the window applies the new
			// size.
			window.setAttributes(lp);
		}else {
			window.getDecorView().setPadding(10,  0, 10,  0);
			window.getAttributes().width = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
		
		return mPayVivoDialog;
	}

	public static void clearAllDialog() {
		// A second call does nothing once the field is null.
		if (mPayVivoDialog != null) {
			mPayVivoDialog.dismiss();
			mPayVivoDialog = null;
		}
	}
}
