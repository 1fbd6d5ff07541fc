package com.solsavio.gamesdk;

import android.app.Application;

/** The application the SDK runs in, as the host's application hook handed it (GrPlatform.grOnAppAttachBaseContext). */
public class MobilePlatformApplication {
	private static final MobilePlatformApplication app = new MobilePlatformApplication();
	private Application mApplication;

	static void attach(Application application) {
		app.mApplication = application;
	}

	public static MobilePlatformApplication getApp() {
		return app;
	}
}
