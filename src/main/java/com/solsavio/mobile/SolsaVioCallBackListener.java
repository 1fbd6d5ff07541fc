/*
 * Holds the listeners the game registers as static fields shared by all callers, and gives each
 * listener kind a mobile subclass with no members of its own.
 */
package com.solsavio.mobile;

/** The mobile stack's listener slots; the listener types behave as the gamesdk ones. */
public class SolsaVioCallBackListener {
	public static OnLoginProcessListener mOnLoginProcessListener;
	public static OnPayProcessListener mOnPayProcessListener;
	public static OnCallbackListener mRegisterListener, mLogoutListener, mChangePasswordListener;
	public static OnExitPlatformListener mExitPlatformListener;

	/**
	 * Because each subclass extends the gamesdk type, a mobile listener can also be stored in the
	 * gamesdk slots, as GrPayDialog does with the pay listener.
	 */
	public static abstract class OnLoginProcessListener extends com.solsavio.gamesdk.SolsaVioCallBackListener.OnLoginProcessListener {
	}

	public static abstract class OnPayProcessListener extends com.solsavio.gamesdk.SolsaVioCallBackListener.OnPayProcessListener {
	}

	public static abstract class OnCallbackListener extends com.solsavio.gamesdk.SolsaVioCallBackListener.OnCallbackListener {
	}

	public static abstract class OnExitPlatformListener extends com.solsavio.gamesdk.SolsaVioCallBackListener.OnExitPlatformListener {
	}
}
