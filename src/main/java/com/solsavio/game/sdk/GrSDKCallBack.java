package com.solsavio.game.sdk;

import com.solsavio.game.sdk.verify.GRToken;

/**
 * Implemented by the game and given to GrConnectSDK.initSDK. Values: init 0; user plugin 33
 * (loaded) or 34 (none); pay -62 success, -61 failure or cancel; logout -81.
 */
public interface GrSDKCallBack {
	void onInitResult(int code);

	void onInitUserPluginResult(int code);

	void onLoginResult(GRToken token);

	void onLoginCancel();

	void onLogoutResult(int code);

	void onPayResult(int code);

	void onExit();
}
