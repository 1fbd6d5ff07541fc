/*
 * Reads the screen size in pixels from the display metrics, and captures a shown dialog's window
 * as a bitmap for the gallery.
 */
package com.solsavio.gamesdk.statistics.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

public class ScreenUtils {

	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context ctx) {
		return ctx.getResources().getDisplayMetrics().heightPixels;
	}

	/** "widthxheight" in pixels. */
	public static String getScreenResolution(Activity activity) {
		// A 1080 by 2340 display gives "1080x2340".
		return getScreenWidth(activity) + "x" + getScreenHeight(activity);
	}

	/** Draws the dialog's window as it is shown now. */
	public static Bitmap snapShotDialog(Activity activity, Dialog dialog) {
		View view = dialog.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and a dialog not yet laid out gives
		// zero, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Saves the image to the device's gallery. */
	public static void saveBitmap(Context ctx, Bitmap bitmap) {
		// The millisecond timestamp gives each image a distinct title.
		MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap,
				"solsavio_" + System.currentTimeMillis(), null);
	}
}
