/*
 * Shows that the addiction plugin's limit notices reuse one tips dialog. A notice raised while
 * another is up replaces its text rather than opening a second dialog, and OK closes it. The
 * expected texts come from formatting the gr_fcm_tips_hours_limt string resource with the number
 * of hours.
 */
package com.solsavio.mobile.dialog.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gr.sdk.AddictionCheckPluginSDK;
import com.solsavio.statistics.util.GrRUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrTipsContentDialogTest {

	@Test
	public void aMinorsLimitIsShownInOneNoticeThatOkCloses() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		AddictionCheckPluginSDK check = new AddictionCheckPluginSDK(a);
		// hands the plugin its activity
		check.ageWarnTipsShow(a);
		// Drains whatever ageWarnTipsShow posted to the main looper before the first notice is
		// raised.
		shadowOf(Looper.getMainLooper()).idle();
		// Level 2 is expected to show the 3 hour limit and level 3 the 1.5 hour limit, both
		// formatted into the same resource string.
		check.addiction(2);
		View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TextView text = Ui.view(notice, "solsavio_tip_text");
		String limit = a.getString(GrRUtil.getString(a, "gr_fcm_tips_hours_limt"));
		assertEquals(String.format(limit, "3"), text.getText().toString());
		// a second notice while the first is up only changes its text
		check.addiction(3);
		assertEquals(notice, ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(String.format(limit, "1.5"), text.getText().toString());
		Ui.view(notice, "solsavio_tip_ok").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
