/*
 * GrPlatform keeps the implementation passed to grInitSDK and forwards onActivityResult to it
 * after handling any UnionPay pay_result.
 */
package com.solsavio.gamesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The host activity's lifecycle, relayed to the SDK. */
public interface SolsaVioActivityCallback {
	void onCreate(Bundle savedInstanceState);

	void onStart();

	void onResume();

	void onRestart();

	void onPause();

	void onStop();

	void onDestroy();

	void onBackPressed();

	void onSaveInstanceState(Bundle outState);

	void onNewIntent(Intent intent);

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
