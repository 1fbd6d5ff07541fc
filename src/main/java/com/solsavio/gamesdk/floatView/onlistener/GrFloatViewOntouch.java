/*
 * Moves the floating popup by raw touch coordinates, clamps it to the usable screen area and, on
 * every release, docks it and reports the side. GrFloatView binds this singleton with
 * setGrFloatViewOntouch and setRecodePosition and keeps its flags current. Replies go through the
 * bound Handler: a side message per release, a small-button message on a down while small, and one
 * move message per armed drag. onDestory zeroes the drag coordinates but keeps the recorded ones.
 */
package com.solsavio.gamesdk.floatView.onlistener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.statistics.util.ScreenUtils;
import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.utils.ImageUtils;

/**
 * Singleton touch listener that drags the popup, snaps it to the nearest side edge and saves the
 * result as "x|y" under SOLSAVIO_FLOAT_LOCATION.
 */
public class GrFloatViewOntouch implements View.OnTouchListener {

	private static GrFloatViewOntouch instance;

	public static GrFloatViewOntouch getInstance() {
		if (instance == null) {
			instance = new GrFloatViewOntouch();
		}
		return instance;
	}

	private int lastX, lastY; // 点击时的x，y坐标
	private int dx, dy; // 点击移动的后的x，y坐标
	private GrFloatView mFloatLayout; // 放置浮点的布局文件
	private Handler mHandler; // 发送浮点状态消息
	private Context mContext; // 上下文
	private int screenWidth; // 屏幕的宽
	private int screenHeight; // 屏幕的高
	private boolean mIsFloatSmall = false; // 浮点图标是否处于隐藏状态
	private boolean mIsPopShow = false; // popuwindow是否弹出
	private boolean mIsStartTimer = false; // 计时器是否开始执行
	private boolean isRecodePosition = false; // 是否存储浮点位置
	private int mScreenX; // 浮点起始位置的x坐标
	public int mScreenY; // 浮点起始位置的y坐标
	private int recodeX, recodeY; // 重新显浮点时候的x，y坐标
	private boolean mIsSendMsg = true;

	/**
	 * Width narrows to the parent only in landscape and only when the gap is under a quarter:
	 * screen 2340 with parent 2200 gives 2200, but with parent 1500 it stays 2340. In portrait any
	 * nonzero smaller parent height is used.
	 */
	public void setGrFloatViewOntouch(Context context, Handler handler,
			GrFloatView floatLayout, int parentWidth, int parentHeight) {
		mHandler = handler;
		mFloatLayout = floatLayout;
		mContext = context;
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		screenHeight = ScreenUtils.getScreenHeight(mContext);
		if (screenWidth > screenHeight) {
			if (screenWidth > parentWidth && parentWidth != 0) {
				if(screenWidth - parentWidth < screenWidth / 4){
					screenWidth = parentWidth;
				}
			}
		} else {
			if (screenHeight > parentHeight && parentHeight != 0) {
				screenHeight = parentHeight;
			}
		}
	}

	public void setIsFloatSmall(boolean isFloatSmall) {
		mIsFloatSmall = isFloatSmall;
	}

	public boolean isRecodePosition() {
		return isRecodePosition;
	}

	/**
	 * A nonzero x marks the popup as docked right, which the restore step in ACTION_MOVE requires.
	 */
	public void setRecodePosition(boolean isRecodePosition, int recodeX,
			int recodeY) {
		this.isRecodePosition = isRecodePosition;
		if(recodeX != 0){
			mPosition = POSITIONRIGHT;
		}
		this.recodeX = recodeX;
		this.recodeY = recodeY;
		mScreenX = recodeX;
		mScreenY = recodeY;
		dx = recodeX;
		dy = recodeY;
	}

	public void setIsPopShow(boolean isPopShow) {
		mIsPopShow = isPopShow;
	}

	private final int POSITIONLEFT = Constants.HANDLER_POSITION_LEFT; // 浮点停靠在左侧
	private final int POSITIONRIGHT = Constants.HANDLER_POSITION_RIGHT; // 浮点停靠在右侧
	private int mPosition = POSITIONLEFT;

	/**
	 * Docks by the view's on-screen x measured against half the usable width. Right docking places
	 * it at screenWidth minus the content height, e.g. 1080 - 120 = 960, while mScreenX keeps
	 * screenWidth as the next drag's base; the caller fills in obj.
	 */
	private Message floatViewToGo(View v, MotionEvent event, Message msg) {
		int[] v_XY = new int[2];// 获取浮点的x，y坐标
		v.getLocationOnScreen(v_XY);
		if (v_XY[0] < (screenWidth >> 1)) {
			mScreenX = 0;
			mFloatLayout.update(mScreenX, mScreenY, -1, -1);
			ImageUtils.setSharePreferences(
					mContext,
					"SOLSAVIO_FLOAT_LOCATION",
					mScreenX + "|" + mScreenY);
			msg.what = POSITIONLEFT;
			mPosition = POSITIONLEFT;
		} else {
			mScreenX = screenWidth;
			mFloatLayout.getContentView().measure(0, 0);
			int contentHeight = mFloatLayout.getContentView().getHeight();
			int dockedX = mScreenX - contentHeight;
			mFloatLayout.update(dockedX, mScreenY, -1, -1);
			ImageUtils.setSharePreferences(
					mContext,
					"SOLSAVIO_FLOAT_LOCATION",
					dockedX + "|" + mScreenY);
			msg.what = POSITIONRIGHT;
			mPosition = POSITIONRIGHT;
		}
		return msg;
	}

	/**
	 * Does nothing until setGrFloatViewOntouch supplies a handler.
	 */
	public void isFloatHint(boolean isHint, int what) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.obj = isHint;
			msg.what = what;
			mHandler.sendMessage(msg);
		}
	}

	public void isStartTimer(boolean isStartTimer) {
		mIsStartTimer = isStartTimer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A down on the small button only sends 10021 to restore it and sets mIsSendMsg false,
			// so moves are ignored until the next up.
			if (mIsFloatSmall) {
				Message msg = mHandler.obtainMessage();
				msg.what = Constants.HANDLER_FLOAT_SMALL;
				msg.obj = false;
				mHandler.sendMessage(msg);
				mIsSendMsg = false;
				return true;
			}
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Stops the countdown once per arming, even when the move itself is then ignored
			// below.
			if (mIsStartTimer) {
				Message message = mHandler.obtainMessage();
				message.what = Constants.HANDLER_FLOAT_MOVE;
				mHandler.sendMessage(message);
				mIsStartTimer = false;
			}
			if (!mIsSendMsg) {
				return false;
			}
			if (mIsPopShow) {
				return false;
			}
			// When onDestory has zeroed the start position, the recorded one is reused once and
			// cleared, so a restored right-docked popup's first drag is based on its recorded x
			// rather than 0.
			if (isRecodePosition) {
				if (lastX != 0 && mScreenX == 0 && mPosition == POSITIONRIGHT && recodeX != 0) {
					mScreenX = recodeX;
					recodeX = 0;
				}
				if (lastY != 0 && mScreenY == 0 && recodeY != 0) {
					mScreenY = recodeY;
					recodeY = 0;
				}
			}
			dx = (int) event.getRawX() - lastX + mScreenX;
			dy = (int) event.getRawY() - lastY + mScreenY;
			// From API 24 the far edge is clamped, by x in landscape and by y in portrait, with
			// the content height as margin.
			if (android.os.Build.VERSION.SDK_INT >= 24) {
				mFloatLayout.getContentView().measure(0, 0);
				int contentHeight = mFloatLayout.getContentView().getHeight();
				if (screenWidth > screenHeight) {
					if (dx > screenWidth - contentHeight) {
						dx = screenWidth - contentHeight;
					}
				} else {
					if (dy > screenHeight - contentHeight) {
						dy = screenHeight - contentHeight;
					}
				}
			}
			mFloatLayout.update(dx, dy, -1, -1);
			break;
		case MotionEvent.ACTION_UP:
			mIsSendMsg = true;
			// The final drag y becomes the base for docking and for the next drag.
			mScreenY = dy;
			Message msg = mHandler.obtainMessage();
			msg = floatViewToGo(v, event, msg);
			// 移动距离很小时视为点击
			if (Math.abs((int) event.getRawX() - lastX) < 10
					&& Math.abs((int) event.getRawY() - lastY) < 10) {
				// Returning false lets the view's own touch handling finish, so the click listener
				// opens the menu; obj false marks a tap.
				msg.obj = false;
				mHandler.sendMessage(msg);
				return false;
			}
			// A real drag consumes the up, so no click fires.
			msg.obj = true;
			mHandler.sendMessage(msg);
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * The recorded position and its flag survive, so the restore step can still reapply them.
	 */
	public void onDestory() {
		lastX = 0;
		lastY = 0;
		dx = 0;
		dy = 0;
		mScreenX = 0;
		mScreenY = 0;
	}

}
