package com.solsavio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.net.model.CoinInfo;

/**
 * The SDK's stored settings: one preferences file, shared with the mobile stack's ImageUtils.
 * Absent keys read as "", 0 or false. An install that lacks solsavio_is_upload has not uploaded its
 * device: the key starts true there, and the first init uploads the device and clears it.
 */
public class ImageUtils {

	protected static SharedPreferences preferences(Context ctx) {
		SharedPreferences preferences = ctx.getSharedPreferences("solsavio", Context.MODE_PRIVATE);
		if (!preferences.contains(Constants.SOLSAVIO_IS_UPLOAD_SERVER)) {
			preferences.edit().putBoolean(Constants.SOLSAVIO_IS_UPLOAD_SERVER, true).apply();
		}
		return preferences;
	}

	public static String getStringKeyForValue(Context ctx, String key) {
		return preferences(ctx).getString(key, "");
	}

	public static int getIntKeyForValue(Context ctx, String key) {
		return preferences(ctx).getInt(key, 0);
	}

	public static boolean getStringKeyForBoolValue(Context ctx, String key) {
		return preferences(ctx).getBoolean(key, false);
	}

	public static void setSharePreferences(Context ctx, String key, String value) {
		preferences(ctx).edit().putString(key, value).apply();
	}

	public static void setSharePreferences(Context ctx, String key, boolean value) {
		preferences(ctx).edit().putBoolean(key, value).apply();
	}

	/** The stored game-coin exchange rate; never null, the rate is null until one was stored. */
	public static CoinInfo getCoinInfoFromSharePreferences(Context ctx) {
		CoinInfo info = new CoinInfo();
		info.setExchange_rate(preferences(ctx).getString(Constants.GAME_COIN_EXCHANGE_RATE, null));
		return info;
	}

	public static void setCoinInfoToSharePreferences(Context ctx, CoinInfo info) {
		setSharePreferences(ctx, Constants.GAME_COIN_EXCHANGE_RATE, info.getExchange_rate());
	}

	/** The app's label. */
	public static String getApplicationName(Activity activity) {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public static boolean isQQClientAvailable(Context ctx) {
		return CommonFunctionUtils.isAppInstalled(ctx, "com.tencent.mobileqq");
	}
}
