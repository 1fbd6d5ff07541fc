/*
 * Exercises the floating button that GrFloatView starts. A drag handled by GrFloatViewOntouch
 * moves the button's window and, on release, docks it at the left edge and saves the place under
 * SOLSAVIO_FLOAT_LOCATION. A click then creates the GrFloatMenuDialog instance, and the menu's
 * home item opens GrHomeDialog showing the session's user name. Dismissing the menu makes
 * getInstance return null again, and the float view is destroyed at the end so later tests start
 * without it.
 */
package com.solsavio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.floatView.onlistener.GrFloatViewOntouch;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.view.GrHomeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrFloatMenuDialogTest {

	/**
	 * Builds each event with its down time and event time both set to now and meta state 0, then
	 * dispatches it straight to the view.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void aDragDocksTheButtonWhoseMenuOpensThePersonCentre() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		// The app id and session are set before the float view starts, so the home dialog opened
		// later has an account to show.
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		GrFloatView.getInstance().startFloatView(a);
		View button = GrFloatView.getInstance().getContentView().findViewById(R.id.img_floatwindows);

		// The first drag moves the button and ends docked at the left edge, the place kept in pixels.
		touch(button, MotionEvent.ACTION_DOWN, 200, 300);
		// The move goes 50 left and 50 down (200,300 to 150,350), so the window's y must equal the
		// handler's mScreenY plus 50.
		touch(button, MotionEvent.ACTION_MOVE, 150, 350);
		assertEquals(GrFloatViewOntouch.getInstance().mScreenY + 50,
				((WindowManager.LayoutParams) button.getRootView().getLayoutParams()).y);
		touch(button, MotionEvent.ACTION_UP, 150, 350);
		// The saved value's first field is 0, which marks the left edge, followed by a '|'
		// separator and the rest of the place.
		assertTrue(ImageUtils.getStringKeyForValue(a, "SOLSAVIO_FLOAT_LOCATION").startsWith("0|"));

		// getInstance only returns an existing menu here; null proves no menu exists before the
		// first click.
		assertNull(GrFloatMenuDialog.getInstance(a));
		button.performClick();
		GrFloatMenuDialog menu = GrFloatMenuDialog.getInstance(a);
		// Idling runs any work posted to the main looper before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isShowing());

		Ui.view(menu.getWindow().getDecorView(), "solsavio_float_menu_home").performClick();
		GrHomeDialog home = (GrHomeDialog) ShadowDialog.getLatestDialog();
		TextView account = Ui.view(home.getWindow().getDecorView(), "solsavio_home_account");
		// The account row is a fixed prefix followed by the session's user name.
		assertEquals("账号：" + GrBaseInfo.gSessionObj.getUname(), account.getText().toString());

		menu.dismiss();
		// Dismissing clears the menu instance, and destroying the float view removes the button
		// window before the next test.
		assertNull(GrFloatMenuDialog.getInstance(a));
		GrFloatView.getInstance().onDestroyFloatView();
	}
}
