package com.solsavio.gamesdk.base;

import android.content.Context;

/** What the game hands the SDK at init: its context, app id, app key and channel id. */
public class GrAppInfo {
	private Context ctx;
	private String appId, appKey, channelId;

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
