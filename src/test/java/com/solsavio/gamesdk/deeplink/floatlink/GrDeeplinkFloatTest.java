/*
 * Feeds deeplink intents to GrControlCenter and checks the back-button popup they produce. A
 * type-2 link shows no popup. A type-1 link shows one whose click hides it and moves the source
 * activity's task to the back, and which hides itself after thirty minutes if left alone. The
 * helper sets the link, advances the main looper's clock and then reads the application's latest
 * popup, so any delay before the popup appears must fit within the idled seconds.
 */
package com.solsavio.gamesdk.deeplink.floatlink;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.net.status.GrBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GrDeeplinkFloatTest {

	/**
	 * Returns the most recent popup the application has created, so it is null only if none was
	 * ever shown, and it can be an older popup if this link created none.
	 */
	private static PopupWindow shownAfter(String link, long seconds) {
		GrControlCenter.getInstance().setDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void aDeeplinkOfType1ShowsTheBackButtonWhichReturnsToTheSource() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// gContext is pointed at the built activity before any link is fed, and this is the
		// activity whose task the back button is later checked to have moved.
		GrBaseInfo.gContext = a;
		assertNull(shownAfter("solsavio://open?os=1&type=2", 2));

		PopupWindow back = shownAfter("solsavio://open?os=1&type=1", 1);
		assertTrue(back.isShowing());
		back.getContentView().performClick();
		assertFalse(back.isShowing());
		// One click both hides the popup and moves the activity's task to the back.
		assertTrue(shadowOf(a).isTaskMovedToBack());

		// Left alone, it goes after half an hour.
		back = shownAfter("solsavio://open?os=1&type=1", 1);
		// A fresh popup from a second type-1 link is idled for the full thirty minutes before its
		// state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
		assertFalse(back.isShowing());
	}
}
