/*
 * Opens the pay dialog through GrPlatform.grPay, taps a pay way and follows the request to the
 * server at StandIn.URL. It then follows the GrWebReActivity pay page started for that request and
 * the answers that the Alipay handler and WeChat entry activities pass back. The listener's codes
 * list holds 0 for a paid order and -150 for one that is unpaid, cancelled or whose signature does
 * not check. UnionPay without its plug-in and a malformed pay-state reply report nothing. Every
 * test starts from loggedIn, which resets the server, inits the SDK and stores a session, an
 * account name and an exchange rate in preferences.
 */
package com.solsavio.gamesdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.activity.GrWXEntryActivity;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.common.GrInterceptDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.RechargeWebJavaBean;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.net.utilss.json.JsonUtility;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.GrTransferInfo;
import com.solsavio.sdk.wxapi.WXEntryActivity;
import com.solsavio.sdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;
import standin.Ui;

/** The gamesdk pay dialog as GrPlatform.grPay opens it, its pay requests, the pay page's state check and WeChat's answers. */
@RunWith(RobolectricTestRunner.class)
public class GrPayDialogTest {
	/**
	 * Holds the codes the pay listener received, in arrival order; tests compare the whole list,
	 * so any extra or missing callback fails them.
	 */
	private final List<Integer> codes = new ArrayList<>();
	private Activity activity;

	@Before
	public void loggedIn() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(activity);
		GrPlatform.sharedInstance().grInitSDK(activity, null);
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		ImageUtils.setSharePreferences(activity, "solsavio_account", GrBaseInfo.gSessionObj.getUname());
		ImageUtils.setSharePreferences(activity, "solsavio_exchange_rate", "100");
	}

	/** Opens the pay dialog for 6 yuan with that Alipay way, taps the pay button and waits for the request. */
	private void pay(String order, int alipayWay, int button, String request) throws Exception {
		open(order, alipayWay);
		GrPayDialog.getInstance().findViewById(button).performClick();
		// The wait needs both the request kind and the order id in the server log; the space after
		// the kind stops, for example, do=wap_xw from matching a longer name that merely starts
		// with it.
		Ui.until(() -> StandIn.log().contains("do=" + request + " ") && StandIn.log().contains("orderid=" + order));
	}

	private void open(String order, int alipayWay) {
		// The Alipay way goes into the mobile package's preferences, not the gamesdk ones used in
		// loggedIn; these tests use 1 for the web pay page and 0 for the Alipay app path.
		com.solsavio.mobile.utils.ImageUtils.setSharePreferences(activity, "solsavio_alipay_way", alipayWay);
		GrPlatform.sharedInstance().grPay(activity, 600, order, "1", "剑客", "6", "", new GrTransferInfo(9000),
				new SolsaVioCallBackListener.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						codes.add(code);
					}
				});
	}

	private Intent payPage() throws Exception {
		// The pay page starts only after the server answers, so the test waits for a started
		// activity; getNextStartedActivity also removes it from the queue, leaving it empty for
		// later checks.
		Ui.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private void install(String app) {
		PackageInfo info = new PackageInfo();
		info.packageName = app;
		// Registers the package with the shadowed package manager so the SDK's check for that app
		// finds it installed.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void wechatPayPageTellsTheListenerOnlyAPaidOrder() throws Exception {
		// Without WeChat installed, the tap would stop at an intercept dialog, as
		// wechatNeedsTheWechatApp shows.
		install("com.tencent.mm");
		pay("W1", 1, R.id.solsavio_pay_solsavio_layout_wechat, "wap_xw");
		Intent page = payPage();
		assertEquals(GrWebReActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(StandIn.URL + "/paypage?orderid=W1", page.getStringExtra("pay_url"));
		assertEquals("W1", page.getStringExtra("order_id"));
		// Once the pay page has been started, the dialog is closed.
		assertFalse(GrPayDialog.getInstance().isShowing());

		// Leaving the page while the order is unpaid reports -150; after the order is marked paid,
		// leaving a new page built from the same intent reports 0.
		closePayPage(page);
		assertEquals(Arrays.asList(-150), codes);
		StandIn.markPaid("W1");
		closePayPage(page);
		assertEquals(Arrays.asList(-150, 0), codes);
	}

	private void closePayPage(Intent page) throws Exception {
		// Builds a new page activity from the intent on each call, so every close runs its own
		// state check; the helper returns only once the page is finishing and a new code has
		// arrived.
		ActivityController<GrWebReActivity> web = Robolectric.buildActivity(GrWebReActivity.class, page).setup();
		web.get().onBackPressed();
		// The code count is read before the wait, so the wait needs at least one code from this
		// close rather than one left over from an earlier one.
		int told = codes.size();
		Ui.until(() -> web.get().isFinishing() && codes.size() > told);
	}

	@Test
	public void alipayWebPayOpensThePayPage() throws Exception {
		install("com.eg.android.AlipayGphone");
		pay("A1", 1, R.id.solsavio_pay_solsavio_layout_alipay, "sdk_heepay_alipay");
		Intent page = payPage();
		// This way marks the page with bg=alipay, while the malformed-reply test builds a WeChat
		// page with bg=wei.
		assertEquals("alipay", page.getStringExtra("bg"));
		assertEquals(StandIn.URL + "/paypage?orderid=A1", page.getStringExtra("pay_url"));
	}

	@Test
	public void aPayStateReplyThatIsNotJsonClosesThePayPage() {
		// The page is built by hand with the extras a WeChat pay page carries, and no dialog was
		// opened, so no listener is registered.
		Intent page = new Intent(activity, GrWebReActivity.class).putExtra("bg", "wei").putExtra("order_id", "W3")
				.putExtra("pay_url", StandIn.URL + "/paypage?orderid=W3");
		GrWebReActivity web = Robolectric.buildActivity(GrWebReActivity.class, page).setup().get();
		// A truncated JSON reply to check_pay_state makes the page finish and report no code.
		web.onGrRequestFinished("check_pay_state", "{\"ret\":1,");
		assertTrue(web.isFinishing());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void wechatRepliesWithoutTheirPayDataPayNothing() throws Exception {
		open("W4", 1);
		GrPayDialog dialog = GrPayDialog.getInstance();
		// Both replies have ret 1 and no WeChat pay data, and only pay_way differs. With
		// wft_weixin_sdk the server's msg is toasted and the dialog stays open; with weixin_app a
		// fixed failure toast shows and the dialog closes.
		String reply = "{\"ret\":1,\"msg\":\"no pay data\",\"orderid\":\"W4\",\"pay_url\":\"x\",\"pay_way\":\"";
		// The dialog's request callback is called directly with a parsed bean, with no network
		// request in between.
		dialog.onGrRequestFinished("wechat", JsonUtility.createStrongObjectFromJSON(RechargeWebJavaBean.class, reply + "wft_weixin_sdk\"}"));
		assertEquals("no pay data", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.onGrRequestFinished("wechat", JsonUtility.createStrongObjectFromJSON(RechargeWebJavaBean.class, reply + "weixin_app\"}"));
		assertEquals("提交数据失败，请重新下单", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unionPayHandsTheOrderToThePlugIn() throws Exception {
		pay("U1", 1, R.id.solsavio_pay_solsavio_layout_upmp, "unionpay");
		// Without the UnionPay plug-in, the dialog closes with a toast and the listener hears
		// nothing.
		Ui.until(() -> !GrPayDialog.getInstance().isShowing());
		assertEquals("UnionPay plug-in is not installed", ShadowToast.getTextOfLatestToast());
		assertTrue(codes.isEmpty());
	}

	@Test
	public void alipayAppResultsCountOnlyWhenSignedAndPaid() throws Exception {
		// The Alipay SDK needs the Alipay app, which is not here: its answers reach the dialog as -73.
		open("A2", 0);
		// The handler is private, so reflection reads it in order to post Alipay results to it
		// directly.
		java.lang.reflect.Field f = GrPayDialog.class.getDeclaredField("mHandler");
		f.setAccessible(true);
		android.os.Handler handler = (android.os.Handler) f.get(GrPayDialog.getInstance());
		// A 6001 result with a cancel memo reports -150.
		handler.obtainMessage(-73, "resultStatus={6001};memo={用户取消};result={}").sendToTarget();
		// a 9000 whose sign does not check out is no payment either
		handler.obtainMessage(-73, "resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\""
				+ "&sign_type=\"RSA\"&sign=\"AAAA\"}").sendToTarget();
		// Both messages are handled on the main looper, so the test waits for two codes before
		// comparing them.
		Ui.until(() -> codes.size() == 2);
		assertEquals(Arrays.asList(-150, -150), codes);
	}

	@Test
	public void wechatNeedsTheWechatApp() throws Exception {
		com.solsavio.mobile.utils.ImageUtils.setSharePreferences(activity, "solsavio_alipay_way", 1);
		// With no listener and WeChat not installed, the tap opens GrInterceptDialog, keeps the
		// pay dialog open and sends no wap_xw request.
		GrPlatform.sharedInstance().grPay(activity, 600, "W2", "1", "剑客", "6", "", new GrTransferInfo(9000), null);
		GrPayDialog.getInstance().findViewById(R.id.solsavio_pay_solsavio_layout_wechat).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GrInterceptDialog);
		assertTrue(GrPayDialog.getInstance().isShowing());
		assertFalse(StandIn.log().contains("wap_xw"));
	}

	/** Pays by WeChat with the stand-in answering that pay_way; WeChat's answers come back at the game's entries. */
	private void payByWechat(String order, String way) throws Exception {
		// Sets the pay_way the server returns for the WeChat request, and that value decides
		// between mini-program pay and app pay.
		StandIn.config("pay_way=" + way);
		install("com.tencent.mm");
		open(order, 1);
		GrPayDialog.getInstance().findViewById(R.id.solsavio_pay_solsavio_layout_wechat).performClick();
		// Returns once the pay dialog has closed after the server's answer.
		Ui.until(() -> !GrPayDialog.getInstance().isShowing());
	}

	/** WeChat answers at the game's entry while it is paused, then the entry resumes. */
	private void answer(Class<? extends GrWXEntryActivity> at, Intent start, BaseResp resp) throws Exception {
		ActivityController<? extends GrWXEntryActivity> wechat = Robolectric.buildActivity(at, start).setup().pause();
		GrWXEntryActivity entry = wechat.get();
		entry.onResp(resp);
		wechat.resume();
		// The code count is read after resume, and the wait then needs a code newer than that.
		int n = codes.size();
		// A mini-program answer also raises an AlertDialog, and its positive button is tapped
		// before the code is awaited.
		if (resp instanceof WXLaunchMiniProgram.Resp) {
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Ui.until(() -> entry.isFinishing() && codes.size() > n);
	}

	@Test
	public void miniProgramPayTellsItsAnswer() throws Exception {
		payByWechat("M1", "joinpay_weixin_app");
		Intent start = shadowOf(activity).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), start.getComponent().getClassName());
		// The mini-program path ends with the prepay id, here wx followed by the order id M1, and
		// the user name starts with gh_.
		assertTrue(start.getStringExtra("path").endsWith("&prepayId=wxM1"));
		assertTrue(start.getStringExtra("userName").startsWith("gh_"));
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		// The same response object is answered twice: extMsg true gives 0, then false gives -150.
		for (String paid : new String[] {"true", "false"}) {
			resp.extMsg = paid;
			answer(WXEntryActivity.class, start, resp);
		}
		assertEquals(List.of(0, -150), codes);
	}

	@Test
	public void appPayTellsWechatsAnswer() throws Exception {
		payByWechat("P1", "weixin_app");
		// App pay starts no activity on the game's side; its answer is delivered through
		// WXPayEntryActivity.
		assertNull(shadowOf(activity).peekNextStartedActivity());
		PayResp resp = new PayResp();
		// A fresh PayResp has errCode 0 and reports 0; the same object set to ERR_USER_CANCEL then
		// reports -150.
		answer(WXPayEntryActivity.class, new Intent(), resp);
		resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		answer(WXPayEntryActivity.class, new Intent(), resp);
		assertEquals(List.of(0, -150), codes);
	}
}
