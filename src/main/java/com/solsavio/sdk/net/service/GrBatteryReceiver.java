package com.solsavio.sdk.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.solsavio.mobile.utils.ImageUtils;

/** Keeps the battery level in percent in the "solsavio_phone_battery" preference (sent with login and role data). */
public class GrBatteryReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		ImageUtils.setSharePreferences(context, "solsavio_phone_battery", scale > 0 ? level * 100 / scale : level);
	}
}
