package com.solsavio.sdk.net.service;

import com.solsavio.gamesdk.net.GrRequestCallback;

import java.util.HashMap;

/** The gamesdk account requests with this stack's sign key, session and beans. */
public class LoginService extends com.solsavio.gamesdk.net.service.LoginService {
	public void getHistoryAccount(String appId, HashMap<String, String> params, String platformType, String tag,
			GrRequestCallback callback, String channelId) {
		params.put("platform", platformType);
		getHistoryAccount(appId, params, channelId, tag, callback);
	}
}
