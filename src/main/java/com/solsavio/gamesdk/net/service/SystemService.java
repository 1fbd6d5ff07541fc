package com.solsavio.gamesdk.net.service;

import android.os.Handler;

import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.model.CoinInfo;
import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;
import com.solsavio.gamesdk.net.model.MsgFragmentJBean;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;

import java.util.Map;

/** Game, gift, real-name and statistics requests. Those taking a Handler or a callback run off the caller's thread. */
public class SystemService extends BaseService {
	private static SystemService instance;

	public static SystemService getInstance() {
		if (instance == null) {
			instance = new SystemService();
		}
		return instance;
	}

	public String getPrivateKey(String appId) throws Exception {
		return call("privatekey", appId);
	}

	public CoinInfo getGameCoinInfo(String appId) throws Exception {
		return (CoinInfo) bean(CoinInfo.class, call("coininfo", appId));
	}

	/** Delivers the raw reply {ret, status, msg} on the main thread, "" when the server is not reached. */
	public void fcm(String appId, String realName, String idCard, String flag, String gameVersion, GrRequestCallback callback) {
		realName(appId, flag, callback, "realname", realName, "idcard", idCard, "game_version", gameVersion);
	}

	protected void realName(String appId, String flag, GrRequestCallback callback, Object... pairs) {
		String reply = api("fcm", appId, session(pairs)).result;
		deliver(flag, reply == null ? "" : reply, callback);
	}

	/** The logged-in account's real-name status: the raw reply {ret, status, addiction, msg}. */
	public String fcmCheck(String appId) throws Exception {
		return call("fcmcheck", appId, session());
	}

	/** Sends okWhat with the GiftFragmentJBean to the handler, errWhat when the list cannot be had. */
	public void getGiftData(String appId, String deviceParams, Handler handler, int okWhat, int errWhat,
			String sessionId, String account, String uid) {
		send(handler, okWhat, errWhat, GiftFragmentJBean.class, "giftlist", appId,
				"uname", account, "uid", uid, "sessionid", sessionId, "device", deviceParams);
	}

	/** Claims the gift for the logged-in account: the raw reply {ret, msg, code}; a second claim gives the same code. */
	public String getGiftCode(String appId, String giftId, String deviceParams) throws Exception {
		return call("giftcode", appId, session("gift_id", giftId, "device", deviceParams));
	}

	/** Sends okWhat with the MsgFragmentJBean to the handler, errWhat when the list cannot be had. */
	public void getMsgData(String appId, String deviceParams, Handler handler, int okWhat, int errWhat,
			String sessionId, String account, String uid) {
		send(handler, okWhat, errWhat, MsgFragmentJBean.class, "msglist", appId,
				"uname", account, "uid", uid, "sessionid", sessionId, "device", deviceParams);
	}

	/** Marks the message read; sends okWhat (or errWhat) to the handler. */
	public void getMsgIsAlreadyRead(String appId, String deviceParams, Handler handler, int okWhat, int errWhat,
			String sessionId, String msgId, String account, String uid) {
		send(handler, okWhat, errWhat, CommenHttpResult.class, "msgread", appId,
				"uname", account, "uid", uid, "sessionid", sessionId, "msg_id", msgId, "device", deviceParams);
	}

	/** Off the caller's thread: sends okWhat with the reply as a bean to the handler when its ret is 1, else errWhat. */
	protected void send(final Handler handler, final int okWhat, final int errWhat, final Class<?> type,
			final String action, final String appId, final Object... pairs) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
			try {
				CommenHttpResult result = (CommenHttpResult) bean(type, api(action, appId, pairs).result);
				if (result.getRet() == 1) {
					handler.obtainMessage(okWhat, result).sendToTarget();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(errWhat);
		});
	}

	/** Uploads the role data of a role event (create, enter, level up, exit...). */
	public void upDataToServer(String appId, int dataType, String platformType, String serverId, String serverName,
			String userId, String roleId, String roleName, String roleLevel, String moneyNum, String uname,
			String profession, String roleCreateTime, String power, String roleSex, String vip, String money, String orderId) {
		upload("roledata", appId, "datatype", dataType, "platform", platformType, "server_id", serverId,
				"server_name", serverName, "uid", userId, "role_id", roleId, "role_name", roleName, "role_level", roleLevel,
				"remain_currency", moneyNum, "uname", uname, "role_career", profession, "role_create_time", roleCreateTime,
				"fight", power, "role_sex", roleSex, "vip_level", vip, "money", money, "order_id", orderId);
	}

	/** Uploads one SDK behaviour: field name to value, game_id among them. */
	public void upDataSDKBehaviorToServer(Map<String, ?> behavior) {
		Object[] pairs = {};
		for (Map.Entry<String, ?> e : behavior.entrySet()) {
			pairs = join(pairs, e.getKey(), e.getValue());
		}
		upload("behavior", String.valueOf(behavior.get("game_id")), pairs);
	}

	/** First-launch upload of the device. */
	public void uploadDeviceInfo(String appId) {
		upload("deviceinfo", appId, device());
	}

	/** The server the account entered. */
	public void uploadGameInfo(String appId, String uname, String serverId) {
		upload("gameinfo", appId, "uname", uname, "server_id", serverId);
	}

	/** A report whose reply nobody reads, sent off the caller's thread. */
	protected void upload(final String action, final String appId, final Object... pairs) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> api(action, appId, pairs));
	}
}
