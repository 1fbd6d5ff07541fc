/*
 * No-op activity callbacks: GRSDK starts with one and forwards the game activity's lifecycle to
 * it, so a channel subclasses it, overrides the events it needs and installs it with
 * setActivityCallback.
 */
package com.solsavio.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The game activity's lifecycle as GRSDK forwards it; override what the channel needs. */
public class GRActivityCallbackAdapter {
	public void onCreate(Bundle savedInstanceState) {}

	public void onStart() {}

	public void onRestart() {}

	public void onResume() {}

	public void onPause() {}

	public void onStop() {}

	public void onDestroy() {}

	public void onNewIntent(Intent intent) {}

	public void onSaveInstanceState(Bundle outState) {}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	public void onConfigurationChanged(Configuration newConfig) {}

	public void onBackPressed() {}
}
