package com.solsavio.gamesdk.net.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.RegisterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginServiceTest {
	/** The rules the register and login dialogs rest on: a taken name, a wrong password, the device's history. */
	@Test
	public void accountRules() throws Exception {
		StandIn.reset();
		LoginService accounts = new LoginService();
		assertEquals(1, accounts.register("1001", "player01", "secret1").getRet());
		RegisterModel taken = accounts.register("1001", "player01", "secret2");
		assertEquals(0, taken.getRet());
		assertNotEquals(1, taken.getError()); // GrRegisterDialog counts error 1 as registered
		assertEquals("账号或密码错误", accounts.login("1001", "player01", "secret2", true, new String[16]).getMsg());
		LoginReturn session = accounts.login("1001", "player01", "secret1", true, new String[16]);
		assertEquals(1, session.getRet());
		assertNotNull(session.getSessionid());

		List<Object> history = new ArrayList<>();
		accounts.getHistoryAccount("1001", new HashMap<>(), "67", List.class.getName(), (tag, list) -> history.addAll((List<?>) list));
		new com.solsavio.sdk.net.service.LoginService().getHistoryAccount("1001", new HashMap<>(), "0", "login",
				(tag, list) -> history.addAll((List<?>) list), "67");
		shadowOf(getMainLooper()).idle();
		assertEquals("player01", ((LoginInfo) history.get(0)).getU());
		assertEquals("secret1", ((LoginInfo) history.get(0)).getP());
		// the mobile login dialog casts to its own stack's bean
		assertTrue(history.get(1) instanceof com.solsavio.sdk.net.model.LoginInfo);
	}
}
