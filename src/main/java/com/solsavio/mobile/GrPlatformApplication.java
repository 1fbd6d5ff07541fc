package com.solsavio.mobile;

import com.solsavio.gamesdk.MobilePlatformApplication;

/** The mobile stack's name for the application the SDK runs in. */
public class GrPlatformApplication extends MobilePlatformApplication {
}
