/*
 * Opens the exit dialog twice through GrPlatform.grExit with one listener. Cancel hides the dialog
 * without a callback, and ok calls exitSuccess with 0. The codes go into a StringBuilder, so an
 * empty string proves nothing was reported and "0" proves exactly one call with 0.
 */
package com.solsavio.gamesdk.dialog.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import com.solsavio.gamesdk.GrPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrExitDialogTest {

	@Test
	public void onlyConfirmingTheExitReachesTheListener() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder codes = new StringBuilder();
		GrExitDialog.GrExitListener listener = new GrExitDialog.GrExitListener() {
			@Override
			public void exitSuccess(int code) {
				codes.append(code);
			}
		};
		GrPlatform.sharedInstance().grExit(a, listener);
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrExitDialog);
		Dialog exit = ShadowDialog.getLatestDialog();
		Ui.view(exit.getWindow().getDecorView(), "solsavio_tip_cancel").performClick();
		assertFalse(exit.isShowing());
		assertEquals("", codes.toString());

		GrPlatform.sharedInstance().grExit(a, listener);
		// The second grExit must create a new GrExitDialog, and waiting until the latest dialog
		// differs from the first keeps the ok tap off the cancelled one.
		Ui.until(() -> ShadowDialog.getLatestDialog() != exit);
		Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "solsavio_tip_ok").performClick();
		assertEquals("0", codes.toString());
	}
}
