/*
 * Checks that GrConnectSDK's exit dialog tells the game through onExit only when the player
 * confirms. After initSDK with a callback that records exits, sdkExit is called twice. The first
 * dialog is cancelled, and nothing may be recorded. The second is confirmed, and exactly one
 * "exit" must be recorded.
 */
package com.solsavio.mobile.dialog.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.connect.GrConnectSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrExitDialogTest {
	/**
	 * Records onExit calls as text, so two calls would read "exitexit" and fail the last check.
	 */
	private final StringBuilder exits = new StringBuilder();

	@Test
	public void theGameHearsTheExitOnlyWhenConfirmed() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GrConnectSDK.getInstance().initSDK(a, new GrSDKCallBack() {
			public void onInitResult(int code) {
			}

			public void onInitUserPluginResult(int code) {
			}

			public void onLoginResult(GRToken token) {
			}

			public void onLoginCancel() {
			}

			public void onLogoutResult(int code) {
			}

			public void onPayResult(int code) {
			}

			public void onExit() {
				exits.append("exit");
			}
		});
		GrConnectSDK.getInstance().sdkExit(a);
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrExitDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		Ui.view(first.getWindow().getDecorView(), "solsavio_tip_cancel").performClick();
		assertEquals("", exits.toString());

		GrConnectSDK.getInstance().sdkExit(a);
		// Waits for a dialog other than the cancelled one, which would otherwise still be the
		// latest.
		Ui.until(() -> ShadowDialog.getLatestDialog() != first);
		Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "solsavio_tip_ok").performClick();
		assertEquals("exit", exits.toString());
	}
}
