package com.solsavio.game.sdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.mobile.dialog.GrPayYsdkDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.Ui;

/** What stops a pay before any pay dialog, and the channel's pay result through the game's activity result. */
@RunWith(RobolectricTestRunner.class)
public class GrConnectSDKPayTest {
	private Game game;

	@After
	public void close() throws Exception {
		if (game != null) {
			game.close();
		}
	}

	@Test
	public void payNeedsRoleDataAPriceWithinTheCapAndARoute() throws Exception {
		game = new Game("1", "");
		game.login();
		GrConnectSDK sdk = GrConnectSDK.getInstance();
		sdk.sdkPay(game.activity, game.order(6));
		assertEquals("error：role data reporting is null", ShadowToast.getTextOfLatestToast());
		assertFalse(StandIn.log().contains("/order"));

		sdk.submitExtendData(game.activity, game.role());
		// The price 20001 is over the cap. The refusal toast arrives asynchronously, so the test
		// waits for it, and no platform GrPayDialog may open.
		GRPayParams dear = game.order(20001);
		sdk.sdkPay(game.activity, dear);
		Ui.until(() -> "充值金额过大，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.solsavio.mobile.dialog.GrPayDialog);

		// no reply to the route request
		sdk.onGrRequestFinished("pay", null);
		// The null result is reported with the gr_network_error string of the mobile base
		// resources.
		assertEquals(game.activity.getString(com.solsavio.mobile.base.R.string.gr_network_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGameWithoutAChannelKeyPaysThroughThePlatformsDialog() throws Exception {
		game = new Game("1", "");
		// With the channel key removed from this package's metadata before login, pay goes to the
		// platform's own GrPayDialog.
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
				.applicationInfo.metaData.remove("SOLSAVIO_CHANNEL_KEY");
		game.login();
		GrConnectSDK sdk = GrConnectSDK.getInstance();
		sdk.submitExtendData(game.activity, game.role());
		sdk.sdkPay(game.activity, game.order(6));
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof com.solsavio.mobile.dialog.GrPayDialog);
	}

	@Test
	public void theChannelsPayResultComesBackThroughTheActivityResult() throws Exception {
		game = new Game("0", "&payresult=0");
		game.login();
		GrConnectSDK sdk = GrConnectSDK.getInstance();
		sdk.submitExtendData(game.activity, game.role());
		sdk.sdkPay(game.activity, game.order(6));
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof com.solsavio.gamesdk.dialog.GrPayDialog);
		// the UnionPay plug-in's answer, as the game's activity forwards it
		sdk.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		Ui.until(() -> game.got.contains("pay -61"));
	}

	@Test
	public void aChannelsPayDialogChargesThePriceTimesTheServersRatio() throws Exception {
		// With ratio=50 and price 6, the log must show paymoney=3, that is 6 × 50 / 100.
		game = new Game("1", "&ratio=50");
		shadowOf(game.activity.getPackageManager()).getInternalMutablePackageInfo(game.activity.getPackageName())
				.applicationInfo.metaData.putString("SOLSAVIO_CHANNEL_KEY", "YSDK");
		// Installs the Alipay package before the YSDK dialog opens; the test then clicks that
		// dialog's gr_pay_alipay view.
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(game.activity.getPackageManager()).installPackage(alipay);
		game.login();
		GrConnectSDK sdk = GrConnectSDK.getInstance();
		sdk.submitExtendData(game.activity, game.role());
		sdk.sdkPay(game.activity, game.order(6));
		Ui.until(() -> ShadowDialog.getLatestDialog() instanceof GrPayYsdkDialog);
		Ui.view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "gr_pay_alipay").performClick();
		// The trailing space makes the match require the exact do value sdk_heepay_alipay.
		Ui.until(() -> StandIn.log().contains("do=sdk_heepay_alipay "));
		assertTrue(StandIn.log(), StandIn.log().contains("paymoney=3,"));
	}
}
