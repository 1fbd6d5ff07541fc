package com.solsavio.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.solsavio.gamesdk.net.model.CoinInfo;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

	@Test
	public void bothStacksShareOneStore() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("", ImageUtils.getStringKeyForValue(ctx, "solsavio_account"));
		assertEquals(0, ImageUtils.getIntKeyForValue(ctx, "solsavio_sdkversion_update_state"));
		assertFalse(ImageUtils.getStringKeyForBoolValue(ctx, "solsavio_login"));
		assertNull(ImageUtils.getCoinInfoFromSharePreferences(ctx).getExchange_rate());

		com.solsavio.mobile.utils.ImageUtils.setSharePreferences(ctx, "solsavio_main_width", 720);
		com.solsavio.mobile.utils.ImageUtils.setSharePreferences(ctx, "solsavio_login", true);
		assertEquals(720, ImageUtils.getIntKeyForValue(ctx, "solsavio_main_width"));
		assertTrue(ImageUtils.getStringKeyForBoolValue(ctx, "solsavio_login"));

		ImageUtils.setSharePreferences(ctx, "solsavio_account", "player01");
		assertEquals("player01", com.solsavio.mobile.utils.ImageUtils.getStringKeyForValue(ctx, "solsavio_account"));

		CoinInfo coin = new CoinInfo();
		coin.setExchange_rate("10");
		ImageUtils.setCoinInfoToSharePreferences(ctx, coin);
		assertEquals("10", com.solsavio.mobile.utils.ImageUtils.getCoinInfoFromSharePreferences(ctx).getExchange_rate());
	}
}
