package com.solsavio.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class SolsaVioCallBackListenerTest {
	private int code = 1;

	@Test
	public void codeSentFromAWorkerArrivesOnTheMainThread() throws Exception {
		final com.solsavio.mobile.SolsaVioCallBackListener.OnPayProcessListener listener =
				new com.solsavio.mobile.SolsaVioCallBackListener.OnPayProcessListener() {
					@Override
					public void finishPayProcess(int c) {
						assertEquals(Looper.getMainLooper(), Looper.myLooper());
						code = c;
					}
				};
		Thread worker = new Thread(new Runnable() {
			public void run() {
				listener.sendEmptyMessage(-150);
			}
		});
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-150, code);
	}
}
