/*
 * Reads device facts from the system: RAM from ActivityManager, CPU cores from the Java runtime,
 * the top clock of cpu0 from sysfs, and internal storage from StatFs on the data directory.
 */
package com.solsavio.mobile.base;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class PhoneBaseInfoHelper extends com.solsavio.gamesdk.base.PhoneBaseInfoHelper {

	/**
	 * Asks ActivityManager for a fresh snapshot on each call, so two getters called in turn may
	 * report different moments.
	 */
	private static ActivityManager.MemoryInfo memory(Context ctx) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** RAM in bytes. */
	public static long getTotalMemory(Context ctx) {
		return memory(ctx).totalMem;
	}

	public static long getAvailMemory(Activity activity) {
		return memory(activity).availMem;
	}

	public static int getNumCpuCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/** The highest CPU clock in kHz, "" when unknown. */
	public static String getMaxCpuFreq() {
		// Only cpu0's file is read; its first line, trimmed, is the value, and an unreadable or
		// empty file gives "".
		try (BufferedReader in = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
			String line = in.readLine();
			return line == null ? "" : line.trim();
		} catch (IOException e) {
			return "";
		}
	}

	/** Internal storage in bytes. */
	public static long getTotalInternalMemorySize() {
		return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
	}

	public static long getAvailableInternalMemorySize() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
	}
}
