package com.solsavio.sdk.net.utilss;

import android.os.Handler;

import com.solsavio.gamesdk.net.GrRequestCallback;

public class GrRequestSend {
	/** Hands the result to the callback on the handler's thread. */
	public static void doGrRequestFinished(final String tag, final Object result, final GrRequestCallback callback, Handler handler) {
		handler.post(() -> callback.onGrRequestFinished(tag, result));
	}
}
