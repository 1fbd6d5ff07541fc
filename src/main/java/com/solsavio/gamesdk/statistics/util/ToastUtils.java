/*
 * Shows a short toast of text or a string resource.
 */
package com.solsavio.gamesdk.statistics.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void toastShow(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The id must name a string resource.
	 */
	public static void toastShow(Context ctx, int resId) {
		Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
	}
}
