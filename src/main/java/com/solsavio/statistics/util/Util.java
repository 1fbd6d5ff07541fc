package com.solsavio.statistics.util;

import android.content.Context;

import com.solsavio.sdk.net.model.PhoneModel;

public class Util extends com.solsavio.gamesdk.statistics.util.Util {

	/** The advertising id (OAID) as the SDK knows it. */
	public static String getMSADeviceParams(Context ctx) {
		return PhoneModel.oaid;
	}
}
