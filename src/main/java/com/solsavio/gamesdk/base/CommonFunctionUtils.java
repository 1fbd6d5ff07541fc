package com.solsavio.gamesdk.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.solsavio.gamesdk.statistics.util.Util;

public class CommonFunctionUtils {

	/** Closes the dialog; null is allowed. Safe from any thread. */
	public static void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/** The promotion agent id the game package was built for (meta-data), "0" when none. */
	public static String getAgentId(Context ctx) {
		return mark(ctx, "SOLSAVIO_AGENT_ID");
	}

	/** The promotion site id the game package was built for (meta-data), "0" when none. */
	public static String getSiteId(Context ctx) {
		return mark(ctx, "SOLSAVIO_SITE_ID");
	}

	private static String mark(Context ctx, String key) {
		String value = Util.getStringFromMateData(ctx, key);
		return value == null ? "0" : value;
	}

	public static String getSolsavioGameVersion(Context ctx) {
		return Util.getStringFromMateData(ctx, "SOLSAVIO_GAME_VERSION");
	}

	public static boolean isAppInstalled(Context ctx, String packageName) {
		try {
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isEmulator(Context ctx) {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK")
				|| Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
	}
}
