package com.solsavio.gamesdk.net;

/** Receives a request's result; the tag is the caller's own and tells it how to cast the result. */
public interface GrRequestCallback {
	void onGrRequestFinished(String tag, Object result);
}
