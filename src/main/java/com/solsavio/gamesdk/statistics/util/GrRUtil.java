package com.solsavio.gamesdk.statistics.util;

import android.content.Context;

/** Resource ids looked up by name in the host app's resources (0 when absent). */
public class GrRUtil {

	public static int getString(Context ctx, String name) {
		return get(ctx, name, "string");
	}

	public static int getLayout(Context ctx, String name) {
		return get(ctx, name, "layout");
	}

	public static int getId(Context ctx, String name) {
		return get(ctx, name, "id");
	}

	private static int get(Context ctx, String name, String type) {
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}
}
