package com.solsavio.gamesdk.base;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import android.content.Context;
import android.os.Build;

public class PhoneBaseInfoHelper {

	/** The processor model: "Hardware" (or "model name") of /proc/cpuinfo, else Build.HARDWARE. */
	public static String getCpuName(Context ctx) {
		try (BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.startsWith("Hardware") || line.startsWith("model name")) {
					return line.substring(line.indexOf(':') + 1).trim();
				}
			}
		} catch (IOException e) {
			// no cpuinfo: fall back below
		}
		return Build.HARDWARE;
	}

	/** The baseband (radio firmware) version. */
	public static String getBaseband_Ver() {
		return Build.getRadioVersion();
	}
}
