/*
 * Contract for an anti-addiction plugin: start with an activity and type, pause, and show or hide
 * the age warning.
 */
package com.solsavio.game.sdk;

import android.app.Activity;

/** The anti-addiction plugin (plugin type 9). */
public interface GRAddictionCheck {
	boolean isSupportMethod(String methodName);

	boolean start(Activity activity, int type);

	void pause();

	void ageWarnTipsShow(Activity activity);

	void ageWarnTipsDismiss(Activity activity);
}
