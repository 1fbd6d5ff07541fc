package com.solsavio.game.sdk;

import android.content.Context;
import android.content.res.Configuration;

/** Gets the game Application's calls; built by GRSDK from GR_APPLICATION_LISTENER. */
public interface GRApplicationListener {
	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration newConfig);

	void onProxyCreate();
}
