/*
 * GRSDK calls onResult with init codes, onLoginResult with raw login data, and onAuthResult with
 * the verified token.
 */
package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

/** GRSDK's results, implemented by GrConnectSDK. */
public interface GRSDKListener {
	void onResult(int code, String msg);

	void onPayResult(GRPayResult result);

	void onAuthResult(GRToken token);

	void onLoginResult(String loginData);

	void onInitResult(GRInitResult result);

	void onLogout();
}
