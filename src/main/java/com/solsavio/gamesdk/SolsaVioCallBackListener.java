/*
 * Static listener slots that the game or GrPlatform fill and that SDK code reads when it reports a
 * result code. Each slot holds one listener, so setting it again replaces the earlier one.
 */
package com.solsavio.gamesdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The game's listeners, kept where the dialogs reach them. Each is a main-thread Handler: a code
 * sent with sendEmptyMessage arrives at its callback on the main thread.
 */
public class SolsaVioCallBackListener {
	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnPayProcessListener mOnPayProcessListener;
	public static OnCallbackListener mRegisterListener, mLogoutListener, mChangePasswordListener;
	public static OnExitPlatformListener mExitPlatformListener;

	/**
	 * Binding to the main looper at construction means a listener built on any thread still runs
	 * its callback on the main thread.
	 */
	static abstract class MainHandler extends Handler {
		MainHandler() {
			super(Looper.getMainLooper());
		}
	}

	public static abstract class OnLoginProcessListener extends MainHandler {
		@Override
		public void handleMessage(Message msg) {
			finishLoginProcess(msg.what);
		}

		public abstract void finishLoginProcess(int code);

		public abstract void finishLogoutProcess(int code);
	}

	public static abstract class OnPayProcessListener extends MainHandler {
		@Override
		public void handleMessage(Message msg) {
			finishPayProcess(msg.what);
		}

		public abstract void finishPayProcess(int code);
	}

	public static abstract class OnCallbackListener extends MainHandler {
		@Override
		public void handleMessage(Message msg) {
			callback(msg.what);
		}

		public abstract void callback(int code);
	}

	/**
	 * It adds no handleMessage, so a message sent to it gets Handler's default handling, which
	 * does nothing.
	 */
	public static abstract class OnExitPlatformListener extends MainHandler {
	}
}
