/*
 * Forwards the Application's three entry points to GRSDK, each after super; attachBaseContext runs
 * first and loads the config and builds the application listener that the later two calls use.
 */
package com.solsavio.sdk.example;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.solsavio.game.sdk.GRSDK;

/** The game's Application: hands its entry points to the SDK. */
public class ExampleApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		GRSDK.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GRSDK.getInstance().onAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GRSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
