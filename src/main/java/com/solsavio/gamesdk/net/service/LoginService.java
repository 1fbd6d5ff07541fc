package com.solsavio.gamesdk.net.service;

import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.context.ApplicationContext;
import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.net.model.FastRegResult;
import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.RegisterModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Account requests. The synchronous ones throw when the server is not reached; callers run them off the UI thread. */
public class LoginService extends BaseService {
	/** Names of the login thread's device values, in its parameter order. */
	private static final String[] DEVICE = {"network", "resolution", "system_version", "battery", "cpu_name", "baseband",
			"oaid", "device_model", "device_brand", "memory", "remain_memory", "cpu_count", "cpu_max_frequency",
			"disk_size", "remain_disk_size", "app_version"};

	/** Delivers this device's accounts (a List of LoginInfo, most recent first; empty on failure) on the main thread. */
	public void getHistoryAccount(String appId, HashMap<String, String> params, String channel, String flag, GrRequestCallback callback) {
		params.put("channelid", channel);
		Object[] pairs = {"udid", ApplicationContext.shareContext().UDID};
		for (Map.Entry<String, String> e : params.entrySet()) {
			pairs = join(pairs, e.getKey(), e.getValue());
		}
		List<Object> list = new ArrayList<>();
		try {
			JSONArray data = new JSONObject(api("history", appId, pairs).result).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(bean(LoginInfo.class, data.getString(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		deliver(flag, list, callback);
	}

	/** device: the 16 values the login thread takes, network first, app version last. */
	public LoginReturn login(String appId, String account, String pwd, boolean isInput, String... device) throws Exception {
		Object[] pairs = {"uname", account, "pwd", pwd, "is_input", isInput ? 1 : 0, "udid", ApplicationContext.shareContext().UDID};
		for (int i = 0; i < DEVICE.length; i++) {
			pairs = join(pairs, DEVICE[i], device[i]);
		}
		return (LoginReturn) bean(LoginReturn.class, call("userlogin", appId, pairs));
	}

	/** A new account the server made up (it exists from now on). */
	public FastRegResult getRandomAccount(String appId) throws Exception {
		return (FastRegResult) bean(FastRegResult.class, call("fastreg", appId, "udid", ApplicationContext.shareContext().UDID));
	}

	public RegisterModel register(String appId, String account, String pwd) throws Exception {
		return (RegisterModel) bean(RegisterModel.class, call("register", appId, device("uname", account, "pwd", pwd)));
	}

	public CommenHttpResult logout(String appId) throws Exception {
		return result("logout", appId, session());
	}

	public CommenHttpResult changePassword(String appId, String oldPwd, String newPwd) throws Exception {
		return result("changepwd", appId, session("pwd", oldPwd, "newpwd", newPwd));
	}

	/** Sends a code by SMS to the account's bound phone. */
	public CommenHttpResult getFindPasswordCode(String appId, String account, String phone) throws Exception {
		return result("findpwdcode", appId, "uname", account, "phone", phone);
	}

	/** Checks the code; when right, the account may be given a new password once. */
	public CommenHttpResult checkFindPasswordCode(String appId, String account, String phone, String code) throws Exception {
		return result("findpwdcheck", appId, "uname", account, "phone", phone, "code", code);
	}

	public CommenHttpResult findPassword(String appId, String account, String newPwd) throws Exception {
		return result("findpwdset", appId, "uname", account, "pwd", newPwd);
	}

	/** Sends a code by SMS to the phone to bind to the logged-in account. */
	public CommenHttpResult getBindingCode(String appId, String phone) throws Exception {
		return result("bindcode", appId, session("phone", phone));
	}

	/** Binds the phone the code went to. */
	public CommenHttpResult binding(String appId, String code) throws Exception {
		return result("bindphone", appId, session("code", code));
	}

	private CommenHttpResult result(String action, String appId, Object... pairs) throws Exception {
		return (CommenHttpResult) bean(CommenHttpResult.class, call(action, appId, pairs));
	}
}
