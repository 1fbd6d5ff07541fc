package com.solsavio.gamesdk.base;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class GrSmallDialogTest {
	private final StringBuilder calls = new StringBuilder();

	private class Probe extends GrSmallDialog {
		Probe(Activity a) {
			super(a);
		}

		@Override
		public void onStart() {
			onStart(0.5, 0.8).setOnOutSideListener();
		}

		@Override
		protected View bindLayout(LayoutInflater inflater, Bundle b) {
			calls.append("bind ");
			return new TextView(getActivity());
		}

		@Override
		protected void initView(View view) {
			calls.append("init ");
		}

		@Override
		protected void updata(View view) {
			calls.append("updata ");
		}

		@Override
		public void onTouchOutside() {
			calls.append("outside ");
		}
	}

	@Test
	public void buildsOnceSizesWindowAndReportsOutsideTouch() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Probe dialog = new Probe(activity);
		dialog.show();
		dialog.dismiss();
		dialog.show();
		assertEquals("bind init updata ", calls.toString());

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels / 2, dialog.getWindow().getAttributes().width);
		assertEquals((int) (dm.heightPixels * 0.8), dialog.getWindow().getAttributes().height);

		long t = SystemClock.uptimeMillis();
		dialog.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertEquals("bind init updata outside ", calls.toString());
	}
}
