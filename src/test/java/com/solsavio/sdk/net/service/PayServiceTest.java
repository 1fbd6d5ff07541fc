/*
 * Calls PayService's requests directly against the server, as the connect SDK and pay dialogs do.
 * There is one test for the platform flag, one for the full order-to-pay-state path, and one for a
 * failed request. ask runs a request, idles the main looper so the answer is delivered to the
 * callback, and returns the first reply as a string. The order test first logs a player in through
 * LoginService and hands the session to GRSDK, then waits for a token before creating an order.
 */
package com.solsavio.sdk.net.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The sdk PayService requests as GrConnectSDK and the mobile pay dialogs send them. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
	/**
	 * ask clears this list before each request and reads only its first entry.
	 */
	private final List<Object> replies = new ArrayList<>();
	private final GrRequestCallback connectSdk = (tag, result) -> replies.add(result);
	private final PayService pay = PayService.getInstance();

	@Before
	public void reset() throws Exception {
		StandIn.reset();
	}

	/** Runs a request that answers through the main looper; returns what reached the callback. */
	private String ask(Runnable request) {
		replies.clear();
		request.run();
		// Answers are posted to the main looper, so they reach the callback only when it is idled;
		// without this the list stays empty and get(0) throws.
		shadowOf(getMainLooper()).idle();
		return (String) replies.get(0);
	}

	@Test
	public void platformStateChoosesThePlatform() throws Exception {
		// With default server settings the flag is 1; after config platform=0 the same request
		// gives 0.
		assertEquals("1", ask(() -> pay.getLoginPlatformFlag("1001", "0", "0", "0", "GRSDK", "1.0", "login", connectSdk)));
		StandIn.config("platform=0");
		assertEquals("0", ask(() -> pay.getLoginPlatformFlag("1001", "0", "0", "0", "GRSDK", "1.0", "login", connectSdk)));
	}

	@Test
	public void orderChargeRouteWebPayAndPayState() throws Exception {
		LoginService accounts = new LoginService();
		accounts.register("1001", "player01", "secret1");
		LoginReturn session = (LoginReturn) accounts.login("1001", "player01", "secret1", true, new String[16]);
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GRSDK.getInstance().onAppAttachBaseContext(app, app);
		GRSDK.getInstance().onLoginResult("{\"openid\":\"player01\",\"sessionid\":\"" + session.getSessionid() + "\"}", activity);
		// Polls up to 100 times at 100 ms, about 10 s, for GRSDK to get its token after the login
		// result.
		for (int i = 0; i < 100 && GRSDK.getInstance().getUToken() == null; i++) {
			Thread.sleep(100);
		}
		assertTrue(GRSDK.getInstance().getUToken().isSuc());

		// The order carries money 6 and ext cp-7; the reply's data holds the server's orderID and
		// echoes the ext back.
		JSONObject order = new JSONObject(ask(() -> pay.getThirdOrderId("1001", "appkey1001", "67",
				"{\"money\":\"6\",\"ext\":\"cp-7\"}", "1.0", "0", "0", "order", connectSdk)));
		assertEquals("1", order.optString("ret"));
		JSONObject data = new JSONObject(order.optString("data"));
		String orderId = data.getString("orderID");
		assertEquals("cp-7", data.getString("ext"));
		// For this player the route answers result 1 with hide_wx 0, so WeChat stays offered.
		JSONObject route = new JSONObject(ask(() -> pay.getChargePlatformFlag("1001", "0", "player01", "0", "0", "GRSDK", "1.0", "1", "pay", connectSdk)));
		assertEquals("1", route.getString("result"));
		assertEquals(0, route.getJSONObject("payinfo").getInt("hide_wx"));

		GRUserExtraData role = new GRUserExtraData();
		role.setGender("女");
		GRPayParams params = new GRPayParams();
		params.setExtension("cp-7");
		// A role name containing &, = and + checks that wechatUpload's request reaches the server
		// with the name intact, as the log shows.
		params.setRoleName("A&B=C+D");
		RechargeWebJavaBean web = pay.wechatUpload("1001", "0", "1", "6", session.getUid(), "player01", "0", orderId, "0", role, params, "67");
		assertEquals(StandIn.URL + "/paypage?orderid=" + orderId, web.getPay_url());
		String log = StandIn.log();
		// The gender set above appears in the log as role_sex=2, and the extension as cp_order_id.
		assertTrue(log, log.contains("user_name=player01,") && log.contains("role_sex=2,") && log.contains("cp_order_id=cp-7,")
				&& log.contains("role_name=A&B=C+D,"));

		// The order's state reads 0 until markPaid, then 1.
		assertEquals(0, new JSONObject(ask(() -> pay.getOrderPayState(orderId, "1001", "state", connectSdk))).getInt("state"));
		StandIn.markPaid(orderId);
		assertEquals(1, new JSONObject(ask(() -> pay.getOrderPayState(orderId, "1001", "state", connectSdk))).getInt("state"));
	}

	@Test
	public void failedRequestGivesNull() throws Exception {
		// Nothing listens on port 1 of localhost, so the request fails and the callback is
		// expected to receive null.
		StandIn.serverAt("http://127.0.0.1:1");
		assertNull(ask(() -> pay.getChargePlatformFlag("1001", "0", "player01", "0", "0", "GRSDK", "1.0", "1", "pay", connectSdk)));
	}
}
