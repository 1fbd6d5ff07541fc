/*
 * Gamesdk logging with each message tagged "solsavio".
 */
package com.solsavio.mobile.log;

public class Log extends com.solsavio.gamesdk.log.Log {
	private static final String TAG = "solsavio";

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}
}
