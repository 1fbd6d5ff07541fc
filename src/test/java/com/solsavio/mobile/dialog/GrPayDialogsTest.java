/*
 * Drives each pay dialog through a Robolectric activity that has the WeChat and Alipay packages
 * installed. It checks two things: how a tapped pay way reaches the pay web page, and which pay
 * ways a caller's flags leave visible. The first test opens every dialog through an Opener, taps
 * one way and reads the started intent. It then checks the StandIn request log for the expected do
 * value and price, marks the order paid and backs out of GrWebReActivity so the result reaches the
 * shared listener. The second test builds a visibility string of the three way buttons for each
 * dialog. setUp resets the server state and builds a new activity before each test, and all rows
 * of a test share that activity and the one list of codes.
 */
package com.solsavio.mobile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.mobile.GrPayVivoControl;
import com.solsavio.mobile.GrPayXiaomiControl;
import com.solsavio.mobile.GrPayYsdkControl;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.widget.view.GrPayHuaweiDialog;
import com.solsavio.mobile.widget.view.GrPayOppoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.Ui;

/** The platform and channel pay dialogs, as GrConnectSDK and the pay controls open them. */
@RunWith(RobolectricTestRunner.class)
public class GrPayDialogsTest {
	/**
	 * Gives the differing constructors and factory methods one shape, so a single loop can open
	 * every dialog in the row table with the same activity, listener, order and role.
	 */
	private interface Opener {
		Dialog open(Activity a, SolsaVioCallBackListener.OnPayProcessListener l, GRPayParams p, GRUserExtraData e);
	}

	/**
	 * Every code the listener receives, in order; the first test expects exactly one code per
	 * dialog and clears the list between rows.
	 */
	private final List<Integer> codes = new ArrayList<>();
	private final SolsaVioCallBackListener.OnPayProcessListener listener = new SolsaVioCallBackListener.OnPayProcessListener() {
		@Override
		public void finishPayProcess(int code) {
			codes.add(code);
		}
	};
	/**
	 * One role shared by all dialogs; its gender is set in setUp.
	 */
	private final GRUserExtraData role = new GRUserExtraData();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Clears the server's orders and request log, so each test's log checks see only its own
		// requests.
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(activity);
		// Registers both packages with the shadow package manager, so any installed-app check the
		// dialogs make finds them present.
		for (String app : new String[] { "com.tencent.mm", "com.eg.android.AlipayGphone" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = app;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		role.setGender("女");
	}

	/**
	 * The id lets a test match the started pay page and mark exactly that order paid, and the
	 * price of 6 shows up as paymoney=6 in the request log.
	 */
	private GRPayParams order(String id) {
		GRPayParams params = new GRPayParams();
		params.setOrderID(id);
		params.setPrice(6);
		params.setServerId("1");
		return params;
	}

	@Test
	public void eachPayDialogReachesItsListenerThroughThePayPage() throws Exception {
		// Each row holds how to open the dialog, the id name of the pay way button to tap, and the
		// do value the server log must show for that way; for example, row 0 taps gr_pay_upmp and
		// expects do=heepay_upmp.
		Object[][] rows = {
				{ (Opener) GrPayDialog::new, "gr_pay_upmp", "heepay_upmp" },
				{ (Opener) (a, l, p, e) -> GrPayYsdkControl.createPayYsdkDialog(a, l, p, e, 100, 1), "gr_pay_alipay", "sdk_heepay_alipay" },
				{ (Opener) (a, l, p, e) -> GrPayVivoControl.createPayVivoDialog(a, l, p, e, 100, 0, 0), "gr_pay_wechat", "wap_xw" },
				{ (Opener) (a, l, p, e) -> GrPayXiaomiControl.createPayXiaomiDialog(a, l, p, e, 100, 0, 0), "gr_pay_alipay", "sdk_heepay_alipay" },
				{ (Opener) (a, l, p, e) -> new GrPayOppoDialog(a, l, p, e, 100, 0, 0), "gr_pay_wechat", "wap_xw" },
				{ (Opener) (a, l, p, e) -> new GrPayHuaweiDialog(a, l, p, e, 100, 0, 0), "gr_pay_alipay", "sdk_heepay_alipay" } };
		for (int i = 0; i < rows.length; i++) {
			// Ids M0 to M5 keep each row's order distinct on the server.
			String id = "M" + i;
			Dialog dialog = ((Opener) rows[i][0]).open(activity, listener, order(id), role);
			dialog.show();
			Ui.view(dialog.getWindow().getDecorView(), (String) rows[i][1]).performClick();
			// Waits until the tap has started an activity, then takes that intent, which must
			// carry this row's order id as order_id.
			Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(id, page.getStringExtra("order_id"));
			assertFalse(dialog.isShowing());
			String log = StandIn.log();
			// The trailing space after the do value and the comma after paymoney=6 keep a longer
			// do value or a price that merely starts with 6 from matching; the whole log is the
			// failure message.
			assertTrue(log, log.contains("do=" + rows[i][2] + " ") && log.contains("paymoney=6,"));

			// The order is marked paid before the web page is built, so pressing back there is
			// expected to report code 0 to the listener.
			StandIn.markPaid(id);
			ActivityController<GrWebReActivity> web = Robolectric.buildActivity(GrWebReActivity.class, page).setup();
			web.get().onBackPressed();
			Ui.until(() -> codes.size() == 1);
			assertEquals("dialog " + i, Arrays.asList(0), codes);
			// Empties the codes so the next row's single-code assertion starts fresh.
			codes.clear();
		}
	}

	@Test
	public void theCallersFlagsChooseThePayWays() throws Exception {
		// Only the platform dialog gets setHideWx(1), and its row expects 011, with WeChat hidden.
		GRPayParams platform = order("H1");
		platform.setHideWx(1);
		// Each row pairs a dialog with a string of 1s and 0s for the visibility of the WeChat,
		// Alipay and UnionPay buttons; the Huawei dialog, built with a last argument of 1, expects
		// 010, showing only Alipay.
		Object[][] rows = { // wechat, alipay, unionpay shown
				{ new GrPayDialog(activity, listener, platform, role), "011" },
				{ GrPayYsdkControl.createPayYsdkDialog(activity, listener, order("H2"), role, 100, 0), "100" },
				{ GrPayVivoControl.createPayVivoDialog(activity, listener, order("H3"), role, 100, 1, 0), "100" },
				{ new GrPayHuaweiDialog(activity, listener, order("H4"), role, 100, 0, 1), "010" } };
		for (Object[] row : rows) {
			Dialog dialog = (Dialog) row[0];
			dialog.show();
			String shown = "";
			for (String way : new String[] { "gr_pay_wechat", "gr_pay_alipay", "gr_pay_upmp" }) {
				// Appends 1 for a visible button and 0 otherwise, giving for example "100" when
				// only WeChat shows.
				shown += Ui.view(dialog.getWindow().getDecorView(), way).getVisibility() == View.VISIBLE ? 1 : 0;
			}
			assertEquals(row[1], shown);
		}
	}
}
