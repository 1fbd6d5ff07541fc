package com.solsavio.gamesdk.statistics.util;

import java.util.UUID;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.utils.ImageUtils;

public class Util {

	/** An int meta-data value of the app's manifest, 0 when absent. */
	public static int getIntFromMateData(Context ctx, String key) {
		return metaData(ctx).getInt(key);
	}

	/** A meta-data value of the app's manifest as text (numbers included), null when absent. */
	public static String getStringFromMateData(Context ctx, String key) {
		Object value = metaData(ctx).get(key);
		return value == null ? null : String.valueOf(value);
	}

	private static Bundle metaData(Context ctx) {
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta == null ? Bundle.EMPTY : meta;
		} catch (PackageManager.NameNotFoundException e) {
			return Bundle.EMPTY;
		}
	}

	/** The device id sent as "uuid": made once per install and kept in the SDK's preferences. */
	public static String getDeviceParams(Context ctx) {
		String id = ImageUtils.getStringKeyForValue(ctx, "solsavio_uuid");
		if (id.isEmpty()) {
			id = UUID.randomUUID().toString();
			ImageUtils.setSharePreferences(ctx, "solsavio_uuid", id);
		}
		return id;
	}

	/**
	 * The float button's place as {x%, y%} of the screen, from the pixels GrFloatViewOntouch stores
	 * as "x|y"; x 0 means docked left. Left side, 30% down when nothing is stored.
	 */
	public static int[] getFloatPosition(Activity activity) {
		String[] xy = ImageUtils.getStringKeyForValue(activity, Constants.SOLSAVIO_FLOAT_LOCATION).split("\\|");
		if (xy.length < 2) {
			return new int[] { 0, 30 };
		}
		return new int[] { Integer.parseInt(xy[0]) * 100 / ScreenUtils.getScreenWidth(activity),
				Integer.parseInt(xy[1]) * 100 / ScreenUtils.getScreenHeight(activity) };
	}

	/** Whether the soft keyboard is serving this field. */
	public static boolean checkInputMethodVisible(Activity activity, EditText edit) {
		return imm(activity).isActive(edit);
	}

	public static void hideSoftInputForDialogFragment(View view, Activity activity) {
		imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	private static InputMethodManager imm(Activity activity) {
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/** True when the name is Chinese characters only. */
	public static boolean checkNameChese(String name) {
		return name.matches("[\\u4e00-\\u9fa5]+");
	}

	public static class DensityUtil {
		public static int dip2px(Context ctx, float dp) {
			return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
		}
	}

	public static class GetScreenParams {
		public static int getWidth(Activity activity) {
			return ScreenUtils.getScreenWidth(activity);
		}

		public static int getHeight(Activity activity) {
			return ScreenUtils.getScreenHeight(activity);
		}
	}
}
