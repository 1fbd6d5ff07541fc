package com.solsavio.mobile.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.gamesdk.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The float button of the GR platform path. It is the gamesdk button's kind, so that the gamesdk drag
 * listener (GrFloatViewOntouch) moves and docks it; its messages arrive here. Docking uploads 15, a tap
 * uploads 16 and opens the mobile float menu, and 3 s without a touch shrink it to its docked look (half
 * off the screen on the right side).
 */
public class GrFloatView extends com.solsavio.gamesdk.floatView.GrFloatView {
	private static final int POSITIONLEFT = 10013;
	private static final int POSITIONRIGHT = 10022;
	private static GrFloatView mInstance;
	private Activity mContext;
	private View mFloatView;
	private int parentWidth;
	private int screenWidth;
	private Timer mTimer;
	private int mCnt;
	private int mPosition = POSITIONLEFT;
	/** The first start after creation does not arm the drag listener's timer stop. */
	private boolean mIsFirLogin = true;

	public static GrFloatView getInstance() {
		if (mInstance == null) {
			mInstance = new GrFloatView();
		}
		return mInstance;
	}

	@Override
	public void startFloatView(Activity context) {
		mContext = context;
		initView();
		startTimer();
	}

	private void initView() {
		try {
			View layout = LayoutInflater.from(mContext).inflate(R.layout.gr_service_floatwindow, null, false);
			mFloatView = layout.findViewById(R.id.gr_img_floatwindows);
			View parent = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
			parentWidth = ImageUtils.getIntKeyForValue(mContext, "solsavio_main_width");
			screenWidth = ScreenUtils.getScreenWidth(mContext);
			// Stored as percentages of the screen; a stored x other than 0 means docked right.
			int[] xy = Util.getFloatPosition(mContext);
			if (xy[0] != 0) {
				mPosition = POSITIONRIGHT;
			}
			GrFloatViewOntouch touch = GrFloatViewOntouch.getInstance();
			touch.setGrFloatViewOntouch(mContext, mHandler, this, parentWidth, parent.getHeight());
			mFloatView.setOnTouchListener(touch);
			mFloatView.setOnClickListener(v -> {
				GrAPI.getInstance().grUploadSDKBehavior(mContext, 16);
				new GrFloatMenuDialog(mContext).show();
			});
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The popup takes a new content view only while hidden, so a start while it shows
			// shows it again with the views just inflated.
			if (isShowing()) {
				dismiss();
			}
			setContentView(layout);
			if (!isShowing()) {
				int x = xy[0] * screenWidth / 100;
				int y = xy[1] * ScreenUtils.getScreenHeight(mContext) / 100;
				showAtLocation(parent, Gravity.LEFT | Gravity.TOP, x, y);
				touch.setRecodePosition(true, x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POSITIONLEFT:
			case POSITIONRIGHT:
				// docked at a side edge after a drag or a tap
				GrAPI.getInstance().grUploadSDKBehavior(mContext, 15);
				mPosition = msg.what;
				startTimer();
				break;
			case 10021:
				// a touch on the shrunk button restores it
				cancelTimer();
				mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn);
				startTimer();
				break;
			case 10023:
				// dragging
				cancelTimer();
				break;
			default:
				break;
			}
		}
	};

	/** Ticks every 100 ms: at 2.8 s the drag listener treats the button as small, at 3 s it shrinks. */
	private void startTimer() {
		final GrFloatViewOntouch touch = GrFloatViewOntouch.getInstance();
		touch.setIsFloatSmall(false);
		cancelTimer();
		if (!mIsFirLogin) {
			touch.isStartTimer(true);
		} else {
			mIsFirLogin = false;
		}
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mCnt++;
				if (mCnt == 28) {
					touch.setIsFloatSmall(true);
				}
				if (mCnt >= 30) {
					mFloatView.post(GrFloatView.this::shrink);
					// Its own timer: mTimer may already be a newer one, started on the UI thread.
					timer.cancel();
				}
			}
		}, 0, 100);
	}

	private void shrink() {
		mFloatView.setBackgroundResource(R.drawable.gr_toolbar_normalbtn_left);
		if (mPosition == POSITIONRIGHT) {
			getContentView().measure(0, 0);
			// 80 of every 162 pixels of its width stay on the screen.
			int rightMove = getContentView().getWidth() * 80 / 162;
			int x = screenWidth - rightMove;
			// The parent width counts when it falls short of the screen by less than a quarter.
			if (screenWidth > parentWidth && parentWidth != 0 && screenWidth - parentWidth < screenWidth / 4) {
				x = parentWidth - rightMove;
			}
			update(x, GrFloatViewOntouch.getInstance().mScreenY, -1, -1);
		}
	}

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	@Override
	public void onDestroyFloatView() {
		cancelTimer();
		super.onDestroyFloatView();
	}
}
