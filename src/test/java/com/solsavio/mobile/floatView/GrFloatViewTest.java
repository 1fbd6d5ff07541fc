/*
 * Follows the float button from a platform login to its teardown. Logging float01 in through
 * GrLoginControl makes GrFloatView show, with the normal button background at first. After idle
 * time the background switches to the left-docked one. Clicking the button opens the float menu
 * dialog, which reports action 16 to the server, and onDestroyFloatView hides the view.
 */
package com.solsavio.mobile.floatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.status.GrBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrFloatViewTest {

	@Test
	public void theButtonShowsAfterLoginDocksWhenIdleAndOpensTheMenu() throws Exception {
		StandIn.reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		GrBaseInfo.gAppId = "1001";
		// Creates float01 on the server, so the login thread below succeeds.
		Ui.api("do=register&appid=1001&uname=float01&pwd=pass123");
		GrLoginControl.getInstance().startLoginThread(a, "float01", "pass123", true, new String[16]);
		GrFloatView floatView = GrFloatView.getInstance();
		Ui.until(floatView::isShowing);
		// The button is found through the content view, and its background's resource id tells
		// which state it shows.
		View button = floatView.getContentView().findViewById(R.id.gr_img_floatwindows);
		assertEquals(R.drawable.gr_toolbar_normalbtn, shadowOf(button.getBackground()).getCreatedFromResId());
		// 3 s without a touch
		Ui.until(() -> shadowOf(button.getBackground()).getCreatedFromResId() == R.drawable.gr_toolbar_normalbtn_left);

		button.performClick();
		assertTrue(GrFloatMenuDialog.getInstance(a).isShowing());
		// The menu's report reaches the server log as sdk_action_id=16.
		Ui.until(() -> StandIn.log().contains("sdk_action_id=16"));
		floatView.onDestroyFloatView();
		assertFalse(floatView.isShowing());
	}
}
