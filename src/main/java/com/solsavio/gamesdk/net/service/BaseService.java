package com.solsavio.gamesdk.net.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.context.ApplicationContext;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.PhoneModel;
import com.solsavio.gamesdk.net.net.HttpCallResult;
import com.solsavio.gamesdk.net.net.HttpUtility;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.net.utilss.MD5;
import com.solsavio.gamesdk.net.utilss.json.JsonUtility;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Arrays;

/**
 * Requests to the platform server. The constants are paths on it; its address is the app's setting
 * (manifest meta-data SOLSAVIO_SERVER_URL), read at each request. The services of the sdk stack extend
 * these and differ only in their sign key, session and beans.
 */
public class BaseService {
	public static final String BASE_URL = "/api";
	public static final String BASE_PAY_URL = "/pay";
	public static final String PAY_WFT_WAY = "/pay/wftway";
	public static final String BASE_PAY_CALLBACK_URL = "/pay/state";
	public static final String GETORDER_URL = "/order";
	public static final String BASE_PLATFORMSTATE = "/platform";

	private final boolean sdk = getClass().getName().startsWith("com.solsavio.sdk.");

	/** Never null: on failure the result field is null. */
	public HttpCallResult callHttpRequestAndResponse(String url, String charset, String params, HttpUtility.HttpMethod method) {
		HttpCallResult result = new HttpCallResult();
		result.result = HttpUtility.request(server() + url, charset, params, method);
		return result;
	}

	public void transformsException(HttpCallResult result) throws Exception {
		if (result.result == null) {
			throw new IOException("platform server not reached");
		}
	}

	private static String server() {
		try {
			Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			return app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("SOLSAVIO_SERVER_URL");
		} catch (Exception e) {
			throw new IllegalStateException("no SOLSAVIO_SERVER_URL setting", e);
		}
	}

	/** POSTs do=action to BASE_URL with appid, time, sign and the key/value pairs. */
	protected HttpCallResult api(String action, String appId, Object... pairs) {
		long time = System.currentTimeMillis();
		String key = sdk ? "SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX" : "<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>";
		StringBuilder body = new StringBuilder("do=").append(action).append("&appid=").append(appId)
				.append("&time=").append(time).append("&sign=").append(MD5.getMD5String(String.format(key, appId) + time));
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
			}
		} catch (IOException cannotHappen) {
			throw new IllegalStateException(cannotHappen);
		}
		return callHttpRequestAndResponse(BASE_URL, "utf8", body.toString(), HttpUtility.HttpMethod.POST);
	}

	/** The reply to api; throws when the server is not reached. */
	protected String call(String action, String appId, Object... pairs) throws Exception {
		HttpCallResult result = api(action, appId, pairs);
		transformsException(result);
		return result.result;
	}

	/** The reply as the bean of this stack: the sdk twin of the class where there is one. */
	protected Object bean(Class<?> type, String reply) throws Exception {
		if (sdk) {
			try {
				type = Class.forName(type.getName().replace(".gamesdk.", ".sdk."));
			} catch (ClassNotFoundException noTwin) {
				// the sdk stack shares this bean
			}
		}
		return JsonUtility.createStrongObjectFromJSON(type, reply);
	}

	/** The pairs after the logged-in session's uname, uid and sessionid. */
	protected Object[] session(Object... pairs) {
		LoginReturn s = sdk ? com.solsavio.mobile.status.GrBaseInfo.gSessionObj : GrBaseInfo.gSessionObj;
		return join(new Object[] {"uname", s == null ? null : s.getUname(), "uid", s == null ? null : s.getUid(),
				"sessionid", s == null ? null : s.getSessionid()}, pairs);
	}

	/** The pairs after the device id and PhoneModel's device block. */
	protected static Object[] device(Object... pairs) {
		return join(new Object[] {"udid", ApplicationContext.shareContext().UDID, "device_id", PhoneModel.device_id,
				"device_model", PhoneModel.device_model, "device_brand", PhoneModel.device_brand,
				"system_version", PhoneModel.system, "oaid", PhoneModel.oaid, "memory", PhoneModel.memory,
				"remain_memory", PhoneModel.remain_memory, "cpu_name", PhoneModel.processor_model,
				"cpu_count", PhoneModel.cpu_count, "cpu_max_frequency", PhoneModel.cpu_max_frequency,
				"disk_size", PhoneModel.disk_size, "remain_disk_size", PhoneModel.remain_disk_size,
				"resolution", PhoneModel.screen_resolution, "network", PhoneModel.network,
				"app_version", PhoneModel.app_version}, pairs);
	}

	protected static Object[] join(Object[] first, Object... then) {
		Object[] all = Arrays.copyOf(first, first.length + then.length);
		System.arraycopy(then, 0, all, first.length, then.length);
		return all;
	}

	/** Hands the result to the callback on the main thread (the callers touch their views). */
	protected static void deliver(final String tag, final Object result, final GrRequestCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onGrRequestFinished(tag, result));
	}
}
