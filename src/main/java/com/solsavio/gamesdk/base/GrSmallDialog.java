/*
 * Subclasses supply the layout and fill it. onCreate inflates from the owning activity, sets the
 * content, then calls initView before updata, so updata can use views that initView looked up.
 * Empty onClick and onGrRequestFinished let a subclass override only what it handles.
 */
package com.solsavio.gamesdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solsavio.gamesdk.net.GrRequestCallback;

/**
 * Base of the SDK's dialogs: builds the content once from bindLayout, then initView and updata;
 * onStart(w, h) sizes the window as fractions of the screen; after setOnOutSideListener a touch
 * outside the window goes to onTouchOutside.
 */
public abstract class GrSmallDialog extends Dialog implements View.OnClickListener, GrRequestCallback {
	private final Activity mActivity;
	private boolean mWatchOutside;

	public GrSmallDialog(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	protected abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

	protected abstract void initView(View view);

	protected abstract void updata(View view);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = bindLayout(LayoutInflater.from(mActivity), savedInstanceState);
		setContentView(view);
		initView(view);
		updata(view);
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Calls Dialog.onStart itself, then sizes the window: 0.8 and 0.5 on a 1080×1920 screen give
	 * 864×960 pixels, with the casts dropping any fraction. It returns this for chaining.
	 */
	public GrSmallDialog onStart(double widthRatio, double heightRatio) {
		super.onStart();
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = (int) (dm.widthPixels * widthRatio);
		lp.height = (int) (dm.heightPixels * heightRatio);
		getWindow().setAttributes(lp);
		return this;
	}

	public void setOnOutSideListener() {
		mWatchOutside = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View decor = getWindow().getDecorView();
		// Without setOnOutSideListener, every touch goes to Dialog's default handling. With it,
		// ACTION_OUTSIDE, or a release beyond the decor view's bounds (negative, or past its width
		// or height), counts as outside and is consumed.
		if (mWatchOutside && (event.getAction() == MotionEvent.ACTION_OUTSIDE
				|| event.getAction() == MotionEvent.ACTION_UP && (event.getX() < 0 || event.getY() < 0
						|| event.getX() > decor.getWidth() || event.getY() > decor.getHeight()))) {
			onTouchOutside();
			return true;
		}
		return super.onTouchEvent(event);
	}

	public void onTouchOutside() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGrRequestFinished(String tag, Object result) {
	}
}
