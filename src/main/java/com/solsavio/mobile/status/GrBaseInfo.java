package com.solsavio.mobile.status;

import android.content.Context;

import com.solsavio.sdk.net.model.LoginReturn;

/** The running game's ids and the logged-in session of this stack. */
public class GrBaseInfo {
	public static String gAppId;
	public static String gAppKey;
	public static String gChannelId;
	public static Context gContext;
	public static LoginReturn gSessionObj;
	public static boolean gIsRestartWhenSwitchAccount;
	public static int screenOrientation;
}
