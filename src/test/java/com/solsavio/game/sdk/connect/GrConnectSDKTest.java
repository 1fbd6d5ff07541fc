package com.solsavio.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.gamesdk.dialog.common.GrExitDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.Ui;

/** A game's calls on both login paths: the stand-in's platform "1" (the GR platform) and "0" (the channel plugin). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GrConnectSDKTest {
	@ParameterizedRobolectricTestRunner.Parameters(name = "platform {0}")
	public static List<Object[]> platforms() {
		return Arrays.asList(new Object[] { "1" }, new Object[] { "0" });
	}

	private final String platform;
	private Game game;

	public GrConnectSDKTest(String platform) {
		this.platform = platform;
	}

	@After
	public void close() throws Exception {
		if (game != null) {
			game.close();
		}
	}

	@Test
	public void initLoginWithTheAgeOverlayAndLogout() throws Exception {
		game = new Game(platform, "");
		// Init reports 0, then the user plugin reports 34 on the GR stack or 33 on the channel, in
		// that order and with nothing else recorded.
		assertEquals(Arrays.asList("init 0", game.gr ? "plugin 34" : "plugin 33"), game.got);

		Dialog dialog = game.loginDialog();
		// The age overlay is already showing while the login dialog waits.
		assertTrue(GrAgeWarnView.getInstance().isShowing());
		// the game's next activity asks for the overlay while it is up: it moves there
		Activity next = Robolectric.buildActivity(Activity.class).setup().get();
		SolsavioAddictionCheck.getInstance().ageWarnTipsShow(next);
		// Idling runs the posted move on the main thread before the overlay's context is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(next, GrAgeWarnView.getInstance().getContentView().getContext());
		game.login(dialog);
		assertTrue(game.token.isSuc());
		assertNotEquals(0, game.token.getUserID());
		assertEquals(game.account, game.token.getUsername());
		String log = StandIn.log();
		// The verify request must carry platflag "1" on GR and "67" on the channel, in the log's
		// JSON form.
		assertTrue(log, log.contains("/verify") && log.contains("\"platflag\":\"" + (game.gr ? "1" : "67") + "\""));
		assertFalse(GrAgeWarnView.getInstance().isShowing());

		GrConnectSDK.getInstance().sdkLogout(game.activity);
		// Logout reports -81 on both stacks.
		Ui.until(() -> game.got.contains("logout -81"));
		assertEquals(!game.gr, game.token.isSuc()); // the channel's logout leaves the token to the next login
	}

	@Test
	public void closingTheLoginIsACancel() throws Exception {
		game = new Game(platform, "");
		game.loginDialog();
		// what the login dialogs send on leaving
		Handler login = game.gr ? com.solsavio.mobile.SolsaVioCallBackListener.mOnLoginProcessListener
				: com.solsavio.gamesdk.SolsaVioCallBackListener.mOnLoginProcessListener;
		// Message -1 must reach the game as onLoginCancel and leave token unset.
		login.sendEmptyMessage(-1);
		Ui.until(() -> game.got.contains("cancel"));
		assertNull(game.token);
	}

	@Test
	public void roleDataIsUploadedAndExitAsksFirst() throws Exception {
		game = new Game(platform, "");
		game.login();
		GrConnectSDK.getInstance().submitExtendData(game.activity, game.role());
		// the platform's upload, and on the channel the channel's too
		Ui.until(() -> StandIn.log().split("do=roledata ").length == (game.gr ? 2 : 3));
		// The upload carries the logged-in user's id.
		assertTrue(StandIn.log().contains("uid=" + game.token.getUserID()));

		GrConnectSDK.getInstance().sdkExit(game.activity);
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrExitDialog);
		Dialog exit = ShadowDialog.getLatestDialog();
		// the GR platform's own dialog, or the channel's (whose confirm ends the process)
		assertEquals(game.gr, exit instanceof com.solsavio.mobile.dialog.common.GrExitDialog);
		// Confirming the GR dialog must report exit as the last callback and reset the token's
		// user id to 0.
		if (game.gr) {
			Ui.view(exit.getWindow().getDecorView(), "solsavio_tip_ok").performClick();
			assertEquals("exit", game.got.get(game.got.size() - 1));
			assertEquals(0, game.token.getUserID());
		}
	}

	@Test
	public void payRunsFromOrderAndRouteToThePaidPage() throws Exception {
		// the platform's pay dialog; on the channel route "0", the channel's pay plugin and its dialog
		game = new Game(platform, platform.equals("1") ? "" : "&payresult=0");
		// Installs the WeChat package before paying; the channel run later clicks its wechat
		// layout.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(game.activity.getPackageManager()).installPackage(wechat);
		game.login();
		GrConnectSDK.getInstance().submitExtendData(game.activity, game.role());
		GRPayParams params = game.order(6);
		GrConnectSDK.getInstance().sdkPay(game.activity, params);
		Class<?> payDialog = game.gr ? com.solsavio.mobile.dialog.GrPayDialog.class : com.solsavio.gamesdk.dialog.GrPayDialog.class;
		Ui.until(() -> payDialog.isInstance(ShadowDialog.getLatestDialog()));
		// The order id is set on the params once ordering succeeds, and on both stacks it starts
		// with "GR".
		assertTrue(params.getOrderID().startsWith("GR"));
		assertTrue(StandIn.log().contains("/platform do=pay"));

		game.view(ShadowDialog.getLatestDialog(), game.gr ? "pay_upmp" : "pay_solsavio_layout_wechat").performClick();
		// Choosing a method starts an activity whose intent carries the same order id.
		Ui.until(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(params.getOrderID(), page.getStringExtra("order_id"));
		if (!game.gr) {
			// On the channel, the wap_xw request reports remain_currency=500, the money set in the
			// role data.
			assertTrue(StandIn.log(), StandIn.log().matches("(?s).*do=wap_xw [^\n]*remain_currency=500,.*"));
		}
		StandIn.markPaid(params.getOrderID());
		Robolectric.buildActivity(GrWebReActivity.class, page).setup().get().onBackPressed();
		Ui.until(() -> game.got.contains("pay -62"));
	}
}
