package com.solsavio.game.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Builds the plugin whose class the developer config names under GR_PLUGIN_<type> (1 user, 2 pay,
 * 9 addiction check), through its (Activity) constructor. Runs on the main thread.
 */
public class GRPluginFactory {
	private static final GRPluginFactory instance = new GRPluginFactory();

	public static GRPluginFactory getInstance() {
		return instance;
	}

	/** Null when the type is not configured or its class cannot be built. */
	public Object initPlugin(int type) {
		try {
			return Class.forName(GRSDK.getInstance().getSDKParams().getProperty("GR_PLUGIN_" + type))
					.getConstructor(Activity.class).newInstance(GRSDK.getInstance().getContext());
		} catch (Exception e) {
			Log.e("solsavio", "plugin " + type + " not loaded", e);
			return null;
		}
	}
}
