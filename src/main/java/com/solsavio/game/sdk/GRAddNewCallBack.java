package com.solsavio.game.sdk;

public interface GRAddNewCallBack {
	/** Fired on the main thread when a token verification has finished, on success or failure. */
	interface GetTokenData {
		void onGetTokenData();
	}
}
