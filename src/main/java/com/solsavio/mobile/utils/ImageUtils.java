package com.solsavio.mobile.utils;

import android.content.Context;

/** The gamesdk ImageUtils (same preferences file), plus int values. */
public class ImageUtils extends com.solsavio.gamesdk.utils.ImageUtils {

	public static void setSharePreferences(Context ctx, String key, int value) {
		preferences(ctx).edit().putInt(key, value).apply();
	}
}
