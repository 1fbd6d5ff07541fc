/*
 * Messages sent before setDebugMode() are dropped rather than kept, and once on, the switch stays
 * on for the rest of the process.
 */
package com.solsavio.gamesdk.log;

/** android.util.Log behind a switch that setDebugMode() turns on. */
public class Log {
	private static boolean debug;

	public static void setDebugMode() {
		debug = true;
	}

	public static void i(String tag, String msg) {
		if (debug) android.util.Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (debug) android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (debug) android.util.Log.e(tag, msg);
	}
}
