package com.solsavio.gamesdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class RTest {

	@Test
	public void initFillsFieldsByResourceName() {
		Context ctx = RuntimeEnvironment.getApplication();
		R.init(ctx);
		assertNotEquals(0, R.color.solsavio_black);
		assertEquals(0xFF000000, ctx.getResources().getColor(R.color.solsavio_black, null));
		assertEquals(com.solsavio.sdk.R.layout.solsavio_login, R.layout.solsavio_login);
		com.solsavio.mobile.base.R.init(ctx);
		assertEquals(com.solsavio.sdk.R.layout.gr_login, com.solsavio.mobile.base.R.layout.gr_login);
	}
}
