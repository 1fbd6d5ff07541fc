package com.solsavio.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/** The framework's helpers for manifest meta-data ("MateData") and its HTTP requests. */
public class GRHttpUtils {
	private static Object getMateData(Context ctx, String key) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	/** 0 when the key is missing or not a number. */
	public static int getIntFromMateData(Context ctx, String key) {
		try {
			return Integer.parseInt(String.valueOf(getMateData(ctx, key)));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Null when the key is missing; a numeric value comes back as its text. */
	public static String getStringFromMateData(Context ctx, String key) {
		Object value = getMateData(ctx, key);
		return value == null ? null : String.valueOf(value);
	}

	/** POSTs a form body and returns the reply text. */
	public static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try (InputStream in = conn.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				reply.write(buf, 0, n);
			}
		}
		return reply.toString("UTF-8");
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
