/*
 * Shows one draggable floating button as a popup over the activity's content and shrinks it after
 * about three idle seconds. startFloatView inflates and wires the views, shows the popup at a
 * position given as screen percentages, then starts a 100 ms countdown. The shared touch listener
 * reports drags, docking and taps through mHandler, which restarts or stops the countdown. The
 * timer thread flags the small state in the listener and posts the visual change to the UI thread.
 */
package com.solsavio.gamesdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.floatView.onlistener.GrFloatMenuOnClick;
import com.solsavio.gamesdk.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.gamesdk.statistics.util.ScreenUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.GrFixedPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class GrFloatView extends GrFixedPopupWindow {

	private static GrFloatView mInstance;

	/**
	 * The first caller's thread builds the instance and with it mHandler, which binds to that
	 * thread's Looper.
	 */
	public static GrFloatView getInstance() {
		if (mInstance == null) {
			mInstance = new GrFloatView();
		}
		return mInstance;
	}

	private Activity mContext; // 上下文
	private View mFloatLayout; // 浮点所在的布局
	private ImageButton mFloatView; // 触发的浮点
	private GrFloatMenuOnClick mFloatViewOnClick;
	private int parentWidth; // 放置浮点的父视图宽
	private int screenWidth; // 屏幕的宽
	private int screenHeight; // 屏幕的高
	private int parentHeight; // 父视图的高
	private Timer mTimer; // 设置定时的
	private int mCnt; // 定时计算量
	private boolean mIsFloatViewSmall = false; // 浮点图标是否处于隐藏状态
	/**
	 * While true, every handled message ends by cancelling the countdown.
	 */
	private boolean mIsPopMenuShow = false;
	private View mParentView; // 放置浮点的父视图

	/**
	 * The countdown starts even when initView fails, since initView only logs its exceptions.
	 */
	public void startFloatView(Activity context) {
		mContext = context;
		initView();
		startTimer();
	}

	// 初始化界面
	@SuppressWarnings("deprecation")
	private void initView() {
		try {
			mFloatLayout = LayoutInflater.from(mContext).inflate(
					R.layout.solsavio_service_floatwindow, null, false);
			mFloatView = (ImageButton) mFloatLayout
					.findViewById(R.id.img_floatwindows);
			ViewGroup decorView = (ViewGroup) mContext.getWindow()
					.getDecorView();
			View view = decorView.getChildAt(0);
			mParentView = view;
			parentWidth = ImageUtils.getIntKeyForValue(mContext,
					"solsavio_main_width");
			screenWidth = ScreenUtils.getScreenWidth(mContext);
			screenHeight = ScreenUtils.getScreenHeight(mContext);
			// Values are percentages: {50, 20} on a 1080 x 1920 screen shows the popup at x 540, y
			// 384, and any nonzero x marks it as docked right.
			int[] v_XY = Util.getFloatPosition(mContext);
			if(v_XY[0] != 0){
			   mPosition = POSITIONRIGHT;
			}
			// Reads 0 before the content view is laid out, and the listener then keeps the full
			// screen height.
			parentHeight = mParentView.getHeight();
			mFloatViewOnClick = new GrFloatMenuOnClick(mContext);
			// The listener is a singleton, so each start rebinds it to this activity, handler and
			// popup.
			GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(mContext,
					mHandler, this, parentWidth, parentHeight);
			mFloatView.setOnTouchListener(GrFloatViewOntouch.getInstance());
			mFloatView.setOnClickListener(mFloatViewOnClick);
			mFloatView.setTag(false);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// The popup takes a new content view only while hidden, so a start while it shows
			// shows it again with the views just inflated.
			if(isShowing()){
				dismiss();
			}
			setContentView(mFloatLayout);
			if(!isShowing()){
				showAtLocation(view, Gravity.LEFT | Gravity.TOP, v_XY[0] * screenWidth / 100, v_XY[1] * screenHeight / 100);
				GrFloatViewOntouch.getInstance().setRecodePosition(true,v_XY[0] * screenWidth / 100, v_XY[1] * screenHeight / 100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT; // 浮点停靠在左侧
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT; // 浮点停靠在右侧
	private int mPosition = POSITIONLEFT;

	/**
	 * Docking, small-button and move messages come from the touch listener, and its isFloatHint
	 * can post any other what here.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HANDLER_RUNONBACKGROUND:
				/*
				 * 隐藏浮点
				 */
				mFloatLayout.setVisibility(View.GONE);
				break;
			case POSITIONLEFT:
			case POSITIONRIGHT:
				/*
				 * 浮点停靠到屏幕边缘后调用
				 */
				GrPlatform.sharedInstance().uploadSDKBehavior(mContext, 15);
				// Remembers the docked side for the shrink step, then gives the button a fresh
				// countdown.
				mPosition = msg.what;
				startTimer();
				break;
			case Constants.HANDLER_POPDISMISS:
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			case Constants.HANDLER_FLOAT_SMALL:
				/*
				 * 点击处于隐藏状态的浮点时调用
				 */
				cancelTimer();
				mFloatView
						.setBackgroundResource(R.drawable.solsavio_toolbar_normalbtn);
				mIsFloatViewSmall = false;
				GrFloatViewOntouch.getInstance().setIsFloatSmall(mIsFloatViewSmall);
				startTimer();
				break;
			case Constants.HANDLER_RUNONFOREGROUND:
				/*
				 * 重新显示浮点
				 */
				if(!mIsFloatViewSmall){
				   startTimer();
				}
				mFloatLayout.setVisibility(View.VISIBLE);
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				break;
			case Constants.HANDLER_POP_SHOW:
				/*
				 * 显示popupwindow时的handler
				 */
				mIsPopMenuShow = true;
				GrFloatViewOntouch.getInstance().setIsPopShow(true);
				cancelTimer();
				break;
			case 10025:
				/*
				 * 关闭popupwindow时调用
				 */
				mIsPopMenuShow = false;
				GrFloatViewOntouch.getInstance().setIsPopShow(false);
				startTimer();
				break;
			case Constants.HANDLER_FLOAT_MOVE:
				/*
				 * 移动浮点时取消计时器
				 */
				cancelTimer();
				break;
			default:
				break;
			}
			// Runs after every case, so a restart such as the docking one is undone while the menu
			// is open.
			if (mIsPopMenuShow) {
				/*
				 * 判断popupwindow是否显示，如果显示点击浮点取消计时器
				 */
				cancelTimer();
			}
		}
	};

	/**
	 * Replaces any running timer and counts from zero. Only the very first call skips arming the
	 * listener's move flag; later calls arm it, so the next drag stops this timer. Ticks run every
	 * 100 ms from time 0: tick 28 (2.7 s) flags the small state, so the next touch down restores
	 * the button, and tick 30 (2.9 s) posts the shrink once.
	 */
	private void startTimer() {
		GrFloatViewOntouch.getInstance().setIsFloatSmall(false);
		mCnt = 0;
		if (mTimer != null) {
			mTimer.cancel();
		}
		if(!mIsFirLogin){
			GrFloatViewOntouch.getInstance().isStartTimer(true);
		}else{
			mIsFirLogin = false;
		}
		final Timer timer = new Timer();
		mTimer = timer;
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mCnt++;
				if (mCnt == 28) {
					mIsFloatViewSmall = true;
					GrFloatViewOntouch.getInstance().setIsFloatSmall(mIsFloatViewSmall);
				}
				if (mCnt >= 30) {
					mFloatView.post(new Runnable() {

						@Override
						public void run() {
							mFloatView
									.setBackgroundResource(R.drawable.solsavio_toolbar_normalbtn_left);
							if (mPosition == POSITIONRIGHT) {
								int rightMove;
								getContentView().measure(0, 0);
								// About half the button hangs past the edge: a 162 px wide view
								// gives rightMove 80, so x 1000 on a 1080 px screen.
								rightMove = getContentView().getWidth() * 80 / 162;
								int rightPosition = screenWidth - rightMove;
								// A parent narrower by less than a quarter sets the edge instead:
								// parent 1000 on screen 1080 gives x 920.
								if (screenWidth > parentWidth && parentWidth != 0) {
									if(screenWidth - parentWidth < screenWidth / 4){
										rightPosition = parentWidth - rightMove;
									}
								}
								update(rightPosition, GrFloatViewOntouch.getInstance().mScreenY, -1, -1);
							}
						}
					});
					// Its own timer: mTimer may already be a newer one, started on the UI thread.
					timer.cancel();
				}
			}
		}, 0, 100);
	}
	
	private boolean mIsFirLogin = true;

	private void cancelTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		mCnt = 0;
	}

	/**
	 * Only resets state; both singletons stay alive and are rebound by the next startFloatView.
	 */
	public void onDestroyFloatView() {
		GrFloatViewOntouch.getInstance().setIsPopShow(false);
		GrFloatViewOntouch.getInstance().onDestory();
		cancelTimer();
		if(isShowing()){
		   dismiss();
		}
	}
}
