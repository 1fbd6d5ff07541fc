/*
 * Calls PayService directly against the server at StandIn.URL after registering and logging in a
 * player through LoginService. The upload calls return a RechargeWebJavaBean synchronously, with a
 * pay page URL built from the order id. getOrderPayState answers later through a GrRequestCallback
 * that records the tag, the raw reply and whether it ran on the main looper. With an unreachable
 * server the uploads throw IOException and the state check delivers null; with an unknown reply an
 * upload returns a bean with ret 0.
 */
package com.solsavio.gamesdk.net.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.model.RechargeWebJavaBean;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.widget.GrTransferInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** The gamesdk PayService requests as GrPayDialog (through GrControlAllPay) and GrWebReActivity send them. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
	/**
	 * Each callback appends three entries (tag, result and main-thread flag), so one delivery adds
	 * exactly three items.
	 */
	private final List<Object> delivered = new ArrayList<>();
	private final GrRequestCallback webActivity = (tag, result) ->
			delivered.addAll(Arrays.asList(tag, result, Looper.myLooper() == getMainLooper()));

	@Before
	public void logIn() throws Exception {
		StandIn.reset();
		LoginService accounts = new LoginService();
		accounts.register("1001", "player01", "secret1");
		// The session login returns is stored globally, and the uid that later uploads send is
		// read from it.
		GrBaseInfo.gSessionObj = accounts.login("1001", "player01", "secret1", true, new String[16]);
	}

	@Test
	public void webPayUploadsGiveThePayPage() throws Exception {
		// The role name travels inside GrTransferInfo and shows up in the request as role_name.
		GrTransferInfo info = new GrTransferInfo(9001);
		info.addElement("payRoleName", "剑客");
		RechargeWebJavaBean wechat = new PayService().wechatUploadWeb("1001", "key", "1", "6", "player01", "0", "GR100", "0", "67", info);
		assertEquals(1, wechat.getRet());
		assertEquals("GR100", wechat.getOrderid());
		// The web upload leaves pay_way null, unlike the WeChat replies that GrPayDialog branches
		// on.
		assertNull(wechat.getPay_way());
		assertEquals(StandIn.URL + "/paypage?orderid=GR100", wechat.getPay_url());
		RechargeWebJavaBean alipay = new PayService().alipayUploadWeb("1001", "key", "1", "6", "player01", "0", "0", "GR101", "67");
		assertEquals(StandIn.URL + "/paypage?orderid=GR101", alipay.getPay_url());
		String log = StandIn.log();
		// Fields in the log are comma-separated, so the trailing comma keeps, for example, uid=1
		// from matching uid=12.
		assertTrue(log, log.contains("do=wap_xw") && log.contains("uid=" + GrBaseInfo.gSessionObj.getUid() + ",")
				&& log.contains("role_name=剑客,") && log.contains("do=sdk_heepay_alipay"));
	}

	@Test
	public void orderPayStateReachesTheCallbackOnTheMainThread() throws Exception {
		PayService pay = new PayService();
		pay.alipayUploadWeb("1001", "key", "1", "6", "player01", "0", "0", "GR200", "67");
		pay.getOrderPayState("GR200", "1001", "check_pay_state", webActivity);
		// Nothing is delivered until the main looper runs.
		assertTrue(delivered.isEmpty());
		shadowOf(getMainLooper()).idle();
		// The reply shows state 0 before the order is marked paid and state 1 after.
		assertEquals(Arrays.asList("check_pay_state", "{\"ret\":1,\"state\":0,\"msg\":\"\"}", true), delivered);

		StandIn.markPaid("GR200");
		delivered.clear();
		pay.getOrderPayState("GR200", "1001", "check_pay_state", webActivity);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("check_pay_state", "{\"ret\":1,\"state\":1,\"msg\":\"\"}", true), delivered);
	}

	@Test
	public void failedRequests() throws Exception {
		// Port 1 on localhost is used here so that both kinds of request fail to connect.
		StandIn.serverAt("http://127.0.0.1:1");
		try {
			new PayService().alipayUploadWeb("1001", "key", "1", "6", "player01", "0", "0", "GR300", "67");
			fail("an unreachable server must throw");
		} catch (IOException expected) {
			// transformsException: the pay request ends in an exception, the state check in null
		}
		// The failed state check still calls back on the main thread, with null as the result.
		new PayService().getOrderPayState("GR300", "1001", "check_pay_state", webActivity);
		shadowOf(getMainLooper()).idle();
		assertEquals(Arrays.asList("check_pay_state", null, true), delivered);

		// a reply the SDK does not know (here the stand-in's to an unknown path): GrPayDialog rejects the bean
		StandIn.serverAt(StandIn.URL + "/elsewhere");
		RechargeWebJavaBean unknown = new PayService().wechatUploadWeb("1001", "key", "1", "6", "player01", "0", "GR301", "0", "67", new GrTransferInfo(9001));
		// An unrecognised reply parses to ret 0 and a null order id instead of throwing.
		assertEquals(0, unknown.getRet());
		assertNull(unknown.getOrderid());
	}
}
