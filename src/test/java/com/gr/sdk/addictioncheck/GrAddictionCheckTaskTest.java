package com.gr.sdk.addictioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solsavio.game.sdk.connect.Game;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.GrRUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.Ui;

/**
 * The anti-addiction check after a login the server marks check_verified, on both login paths: the
 * real-name notice, the forced real-name dialog after the timer, and a minor's hours.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GrAddictionCheckTaskTest {
	@ParameterizedRobolectricTestRunner.Parameters(name = "platform {0}")
	public static List<Object[]> platforms() {
		// Platform "1" selects the GR stack and "0" the channel stack, as Game decides from this
		// string.
		return Arrays.asList(new Object[] { "1" }, new Object[] { "0" });
	}

	private final String platform;
	private Game game;

	public GrAddictionCheckTaskTest(String platform) {
		this.platform = platform;
	}

	@After
	public void close() throws Exception {
		if (game != null) {
			game.close();
		}
	}

	private String text(String name) {
		// Looks up the expected text by resource name through GrRUtil, so expected texts follow
		// the app's resources and not literals.
		return game.activity.getString(GrRUtil.getString(game.activity, name));
	}

	private String shownText() {
		// Reads the tip text of whichever dialog was shown last, so any newer dialog replaces what
		// this returns.
		return ((TextView) Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "solsavio_tip_text")).getText().toString();
	}

	private static void wait(Duration time) {
		// Advances the paused main looper's clock by the given span, firing every timer that falls
		// due within it.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** Logs in an unverified account: the notice, then after three minutes the forced real-name dialog; the id is sent. The last dialog shown. */
	private Dialog verify(String idCard) throws Exception {
		game = new Game(platform, "&check_verified=1");
		game.login();
		Ui.until(() -> text("gr_fcm_tips").equals(shownText()));
		Dialog notice = ShadowDialog.getLatestDialog();
		// On the GR platform the notice must be the mobile GrTipDialog; on the channel it must be
		// some other dialog.
		assertEquals(game.gr, notice instanceof com.solsavio.mobile.dialog.common.GrTipDialog);
		assertFalse(ImageUtils.getStringKeyForBoolValue(game.activity, "solsavio_login"));
		// After 179 seconds the notice is still the latest dialog; one more second, reaching 180,
		// must bring up the forced real-name dialog.
		wait(Duration.ofSeconds(179));
		assertSame(notice, ShadowDialog.getLatestDialog());
		wait(Duration.ofSeconds(1));
		Dialog fcm = ShadowDialog.getLatestDialog();
		assertTrue(fcm.isShowing());
		assertTrue(game.gr ? fcm instanceof com.solsavio.mobile.widget.view.GrFcmDialog
				: fcm instanceof com.solsavio.gamesdk.widget.view.GrFcmDialog);
		((TextView) game.view(fcm, "realname_edit")).setText("张三");
		((TextView) game.view(fcm, "idCard")).setText(idCard);
		game.view(fcm, "fcm_confirm_btn").performClick();
		Ui.until(() -> !fcm.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anAdultIsLeftAloneOnceVerified() throws Exception {
		// After the adult's id is accepted, four more hours must pass without any new dialog.
		Dialog last = verify("110101199001011234");
		wait(Duration.ofHours(4));
		assertSame(last, ShadowDialog.getLatestDialog());
	}

	@Test
	public void aMinorIsStoppedOutsideTheHoursOrAtTheDaysLimit() throws Exception {
		verify("110101201501011234");
		// checked again three minutes after the real-name reply, then each minute played
		wait(Duration.ofSeconds(180));
		// Three minutes plus three hours of play reaches both allowances the expected text names,
		// 1.5 and 3 hours.
		wait(Duration.ofHours(3));
		Calendar now = Calendar.getInstance();
		// The expected tip depends on the hour and the weekday: before 8 or from 22 it is the
		// outside-hours tip; otherwise it is the hours-limit tip, filled with 3 on Saturday or
		// Sunday and 1.5 on other days.
		int hour = now.get(Calendar.HOUR_OF_DAY);
		boolean weekend = now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		assertEquals(hour < 8 || hour >= 22 ? text("gr_fcm_tips_0_17_years_limt")
				: String.format(text("gr_fcm_tips_hours_limt"), weekend ? "3" : "1.5"), shownText());
	}
}
