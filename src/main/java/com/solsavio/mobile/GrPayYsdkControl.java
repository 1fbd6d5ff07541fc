/*
 * Keeps one static pay dialog, centred, whose window fills the width in both orientations.
 * createPayYsdkDialog always builds a new dialog. getmPayYsdkDialog builds one only when none is
 * held and otherwise returns the existing one. clearAllDialog dismisses the dialog and clears the
 * field, so the next getmPayYsdkDialog call builds again. Unlike the other pay controls, these
 * factories take no dialogWhere argument.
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
import com.solsavio.mobile.dialog.GrPayYsdkDialog;

public class GrPayYsdkControl {

	private static GrPayYsdkControl mPayYsdkControl = null;

	/**
	 * Shared by both factories; clearAllDialog is the only place that resets it to null.
	 */
	private static GrPayYsdkDialog mPayYsdkDialog = null;

	private static final String TAG = "GrPayYsdkControl";
	
	public static GrPayYsdkControl getInstance() {
		if (mPayYsdkControl == null)
			mPayYsdkControl = new GrPayYsdkControl();
		return mPayYsdkControl;
	}
	
	public static GrPayYsdkDialog createPayYsdkDialog(Activity act,
			SolsaVioCallBackListener.OnPayProcessListener pay_listener, 
			GRPayParams grPayParams, 
			GRUserExtraData grUserExtraData,
			int testLevel,
			int status){

		mPayYsdkDialog = new GrPayYsdkDialog(act, pay_listener, grPayParams, grUserExtraData, testLevel, status);

		WindowManager windowManager = act.getWindowManager();
		Window window = mPayYsdkDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		Display display = windowManager.getDefaultDisplay();
		int screenWidth;
		int screenHeight;
		Point size = new Point();
		display.getSize(size);
		screenWidth= size.x;
		screenHeight= size.y;
		
		// Both branches set the same values: 10 px side padding, MATCH_PARENT width and
		// WRAP_CONTENT height.
		if (screenWidth > screenHeight) {
			window.getDecorView().setPadding(10,  0, 10,  0);
			window.getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			// Applies the edited attributes to the window.
			window.setAttributes(lp);
		}else {
			window.getDecorView().setPadding(10,  0, 10,  0);
			window.getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
			window.getAttributes().height = LinearLayout.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
		
		return mPayYsdkDialog;
	}

	public static void clearAllDialog() {
		if (mPayYsdkDialog != null) {
			mPayYsdkDialog.dismiss();
			mPayYsdkDialog = null;
		}
	}
	
	/**
	 * When a dialog is already held, the arguments are ignored: a second call with new pay params
	 * returns the first dialog unchanged until clearAllDialog runs.
	 */
	public static GrPayYsdkDialog getmPayYsdkDialog(Activity act,
			SolsaVioCallBackListener.OnPayProcessListener pay_listener, 
			GRPayParams grPayParams, 
			GRUserExtraData grUserExtraData,
			int testLevel,
			int status) {
		if (null == mPayYsdkDialog) {
			createPayYsdkDialog(act, pay_listener, grPayParams, grUserExtraData, testLevel, status);
		}
		return mPayYsdkDialog;
	}
}
