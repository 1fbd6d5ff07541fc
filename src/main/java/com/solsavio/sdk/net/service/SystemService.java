/*
 * One shared instance wraps the gamesdk request helpers. Each method names a server action and
 * lists its parameters as alternating name and value pairs for the base's call, send, upload,
 * realName or bean helpers. Methods that return a String give the raw reply and pass on any
 * exception from call. getKfAddress and getGameCoinInfo return this package's model types.
 */
package com.solsavio.sdk.net.service;

import android.os.Handler;

import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.model.KfAddress;

/** The gamesdk requests with this stack's sign key, session and beans, plus the platform path's own. */
public class SystemService extends com.solsavio.gamesdk.net.service.SystemService {
	private static SystemService instance;

	public static SystemService getInstance() {
		// Created on first use and reused by every later call.
		if (instance == null) {
			instance = new SystemService();
		}
		return instance;
	}

	public String getPrivateKey(String appId, String channelId) throws Exception {
		// Sends the privatekey action with the channel id and returns the raw reply.
		return call("privatekey", appId, "channelid", channelId);
	}

	@Override
	public CoinInfo getGameCoinInfo(String appId) throws Exception {
		// Narrows the base's result to this package's CoinInfo.
		return (CoinInfo) super.getGameCoinInfo(appId);
	}

	public void fcm(String appId, String realName, String idCard, String tag, GrRequestCallback callback, String channelId, String gameVersion) {
		// Sends the name, ID card number, game version and channel id under the realname action;
		// the tag and callback go to realName ahead of the pairs.
		realName(appId, tag, callback, "realname", realName, "idcard", idCard, "game_version", gameVersion, "channelid", channelId);
	}

	public void getGiftData(String appId, String deviceParams, Handler handler, int okWhat, int errWhat,
			String sessionId, String account, String uid, String channelId) {
		// The handler and both message codes go to send, with GiftFragmentJBean as the reply's
		// type.
		send(handler, okWhat, errWhat, GiftFragmentJBean.class, "giftlist", appId,
				"uname", account, "uid", uid, "sessionid", sessionId, "device", deviceParams, "channelid", channelId);
	}

	/** The customer-service contacts. */
	public KfAddress getKfAddress(String gameId, String appName, String deviceId, String uid, String uname, String sessionId) throws Exception {
		// The raw kfaddress reply is turned into KfAddress by bean. gameId takes the place where
		// the other calls put the app id.
		return (KfAddress) bean(KfAddress.class, call("kfaddress", gameId, "gamename", appName, "device_id", deviceId,
				"uid", uid, "uname", uname, "sessionid", sessionId));
	}

	/** Uploads the role data the game reports, with the device's state. */
	public void upDataToServer(GRUserExtraData data, String gameId, String platformType, String userId, String userName,
			String agentId, String siteId, String network, String resolution, String sysVersion, String battery, String cpu, String baseband) {
		// Every role field is read from data at the time of the call, so data must not be null.
		upload("roledata", gameId, "datatype", data.getDataType(), "platform", platformType, "uid", userId, "uname", userName,
				"server_id", data.getServerID(), "server_name", data.getServerName(), "role_id", data.getRoleID(),
				"role_name", data.getRoleName(), "role_level", data.getRoleLevel(), "remain_currency", data.getMoneyNum(),
				"role_career", data.getProfession(), "role_create_time", data.getRoleCreateTime(), "fight", data.getPower(),
				"role_sex", data.getGender(), "vip_level", data.getVip(), "agent_id", agentId, "site_id", siteId,
				"network", network, "resolution", resolution, "system_version", sysVersion, "battery", battery,
				"cpu_name", cpu, "baseband", baseband);
	}

	/** Reports that the game was started on this device. */
	public void activate(String appId, String agentId, String siteId) {
		// The agent and site ids pass through device before the activate upload.
		upload("activate", appId, device("agent_id", agentId, "site_id", siteId));
	}

	/** The game version's update state: the raw reply {ret, msg, update_state, version, download_url}. */
	public String getAppInfo(String appId, String gameVersion, String channelKey) throws Exception {
		// Throws whatever call throws; GrAppInfoService catches it and prints it.
		return call("appinfo", appId, "game_version", gameVersion, "channelkey", channelKey);
	}

	/** The notice shown before login: the raw reply {ret, show, title, content}. */
	public String getGameNotice(String appId, String channelId) throws Exception {
		// GrShowGameNotice treats any exception from this call as "no notice" and goes on to
		// login.
		return call("notice", appId, "channelid", channelId);
	}
}
