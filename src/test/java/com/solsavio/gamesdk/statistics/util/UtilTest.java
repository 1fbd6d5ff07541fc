package com.solsavio.gamesdk.statistics.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Context;

import com.solsavio.gamesdk.utils.ImageUtils;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void readsManifestMetaData() {
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(1, Util.getIntFromMateData(ctx, "SOLSAVIO_LOGO_SHOW"));
		assertEquals(100001, Util.getIntFromMateData(ctx, "TOUTIAO_AID"));
		assertEquals(0, Util.getIntFromMateData(ctx, "NO_SUCH_KEY"));
		assertEquals("wx00000000000001", Util.getStringFromMateData(ctx, "SOLSAVIO_WX_APP_ID"));
		assertEquals("1001", Util.getStringFromMateData(ctx, "SOLSAVIO_GAME_ID"));
		assertNull(Util.getStringFromMateData(ctx, "NO_SUCH_KEY"));
	}

	@Test
	public void deviceIdIsMadeOnceAndKept() {
		Context ctx = RuntimeEnvironment.getApplication();
		String id = Util.getDeviceParams(ctx);
		assertFalse(id.isEmpty());
		assertEquals(id, Util.getDeviceParams(ctx));
	}

	@Test
	public void floatPositionIsStoredPixelsAsPercent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertArrayEquals(new int[] { 0, 30 }, Util.getFloatPosition(activity));
		int w = ScreenUtils.getScreenWidth(activity), h = ScreenUtils.getScreenHeight(activity);
		ImageUtils.setSharePreferences(activity, "SOLSAVIO_FLOAT_LOCATION", w + "|" + h / 2);
		assertArrayEquals(new int[] { 100, 50 }, Util.getFloatPosition(activity));
	}

	@Test
	public void realNameMustBeChinese() {
		assertTrue(Util.checkNameChese("张三"));
		assertFalse(Util.checkNameChese("张san"));
		assertFalse(Util.checkNameChese(""));
	}
}
