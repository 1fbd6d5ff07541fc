/*
 * Central singleton that ties the game to channel plugins and the platform server.
 * onAppAttachBaseContext loads both assets files and builds the application listener that
 * onAppCreate and onAppConfigurationChanged call later. init loads the user and pay plugins once
 * and reports 33 or 34. onLoginResult verifies login data on a worker thread and returns the token
 * on the main thread, and activity lifecycle calls go to activityCallback.
 */
package com.solsavio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.game.sdk.verify.GRToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;

/**
 * The framework's centre: holds the game's listener, the configuration from assets, the channel
 * plugins' context and the token of the last login verification.
 */
public class GRSDK {
	private static final GRSDK instance = new GRSDK();
	/** Null until the game's Application calls onAppAttachBaseContext / onAppCreate. */
	public Application application;
	/** assets/solsavio_developer_config.properties: channel params, plugin classes, application listener. */
	public GRSDKParams developInfo;
	/** assets/solsavio_domain_config.properties: the platform server's addresses. */
	public GRSDKParams domainInfo;
	/**
	 * Set by init and passed by GRPluginFactory to each plugin's (Activity) constructor.
	 */
	private Activity context;
	/**
	 * Makes plugin loading happen once; later init calls only update context.
	 */
	private boolean inited;
	private GRSDKListener listener;
	private GRApplicationListener appListener;
	/**
	 * Starts as the no-op adapter, so lifecycle forwarding works before a channel installs its
	 * own.
	 */
	private GRActivityCallbackAdapter activityCallback = new GRActivityCallbackAdapter();
	private GRAddNewCallBack.GetTokenData tokenCallBack;
	/**
	 * Assigned on the verification thread; null until the first verification finishes, failed ones
	 * included.
	 */
	private GRToken uToken;

	public static GRSDK getInstance() {
		return instance;
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
		// A missing file is logged and leaves the field null; getSDKParams covers the developer
		// file with empty params.
		developInfo = load(base, "solsavio_developer_config.properties");
		domainInfo = load(base, "solsavio_domain_config.properties");
		try {
			// No config, no GR_APPLICATION_LISTENER key, an unknown class or no public no-arg
			// constructor all land in the catch and leave appListener null, so the proxy calls are
			// skipped.
			appListener = (GRApplicationListener) Class.forName(developInfo.getProperty("GR_APPLICATION_LISTENER")).newInstance();
		} catch (Exception e) {
			Log.e("solsavio", "no application listener", e);
		}
		if (appListener != null) {
			appListener.onProxyAttachBaseContext(base);
		}
	}

	public void onAppCreate(Application app) {
		application = app;
		if (appListener != null) {
			appListener.onProxyCreate();
		}
	}

	public void onAppConfigurationChanged(Application app, Configuration newConfig) {
		if (appListener != null) {
			appListener.onProxyConfigurationChanged(newConfig);
		}
	}

	private static GRSDKParams load(Context ctx, String file) {
		try (InputStream in = ctx.getAssets().open(file)) {
			GRSDKParams params = new GRSDKParams();
			params.load(in);
			return params;
		} catch (Exception e) {
			Log.e("solsavio", "no " + file, e);
			return null;
		}
	}

	/**
	 * Third-party platform: loads the user and pay plugins once (the user plugin starts the
	 * channel's init) and reports 33 when a user plugin was loaded, 34 otherwise.
	 */
	public void init(Activity activity) {
		// Assigned before the inited check, so a repeat call still updates the activity, though
		// plugins already built keep the one they got.
		context = activity;
		if (inited) {
			return;
		}
		inited = true;
		// The user plugin loads before the pay plugin; the reported code depends on the user
		// plugin alone.
		boolean user = SolsavioUser.getInstance().init();
		SolsavioPay.getInstance().init();
		onResult(user ? 33 : 34, user ? "init userPlugin" : "not init userPlugin");
	}

	public Application getApplication() {
		return application;
	}

	/** The activity given to init; null on the GR platform, where init is never called. */
	public Activity getContext() {
		return context;
	}

	public GRSDKParams getSDKParams() {
		// With no developer file, lookups return null, so GRPluginFactory's Class.forName fails
		// and every plugin comes back null.
		return developInfo == null ? new GRSDKParams() : developInfo;
	}

	public GRToken getUToken() {
		return uToken;
	}

	public void setSDKListener(GRSDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(GRActivityCallbackAdapter callback) {
		activityCallback = callback;
	}

	public void setTokenCallBack(GRAddNewCallBack.GetTokenData callBack) {
		tokenCallBack = callBack;
	}

	/**
	 * Results that arrive with no listener set are logged and dropped, so setSDKListener has to
	 * come before init.
	 */
	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		} else {
			Log.w("solsavio", "no listener for result " + code + " " + msg);
		}
	}

	public void onLogout() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	public void runOnMainThread(Runnable r) {
		// Runs inline on the main thread; on other threads it posts to a new main-looper Handler,
		// so the runnable runs later.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/**
	 * Verifies the login with the platform server on a worker thread, keeps the token, and then on
	 * the main thread fires the token callback and listener.onAuthResult, on success or failure.
	 */
	public void onLoginResult(final String loginData, final Activity activity) {
		// The listener sees the raw data at once, on the calling thread, before verification
		// starts.
		if (listener != null) {
			listener.onLoginResult(loginData);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GRToken token = verify(activity, loginData);
				// Stored before the main-thread callbacks run, so they read the new token through
				// getUToken.
				uToken = token;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// The token callback fires before onAuthResult, and both fire whether
						// verification succeeded or not.
						if (tokenCallBack != null) {
							tokenCallBack.onGetTokenData();
						}
						if (listener != null) {
							listener.onAuthResult(token);
						}
					}
				});
			}
		}).start();
	}

	private GRToken verify(Context ctx, String data) {
		GRToken token = new GRToken();
		try {
			String appID = "" + GRHttpUtils.getIntFromMateData(ctx, "SOLSAVIO_GAME_ID");
			int channel = GRHttpUtils.getIntFromMateData(ctx, "SOLSAVIO_CHANNELID");
			// Missing or non-numeric channel meta-data reads as 0 and falls back to 67; a channel
			// of 5 stays "5".
			String channelID = "" + (channel == 0 ? 67 : channel);
			// Fields are joined without separators, then the raw login data and the app key are
			// appended: appID 10, channel 67, data x and key k hash
			// "appID=10channelID=67extension=xk".
			String sign = GRHttpUtils.md5("appID=" + appID + "channelID=" + channelID + "extension=" + data
					+ GRHttpUtils.getStringFromMateData(ctx, "SOLSAVIO_APP_KEY"));
			// Only the extension is URL-encoded in the body; time, in milliseconds, is sent but
			// not signed.
			JSONObject reply = new JSONObject(GRHttpUtils.post(domainInfo.getProperty("GR_VERIFY_URL"),
					"appID=" + appID + "&channelID=" + channelID + "&extension=" + URLEncoder.encode(data, "UTF-8")
							+ "&time=" + System.currentTimeMillis() + "&sign=" + sign));
			token.setMsg(reply.optString("msg"));
			// ret 1 means success; with any other value suc is not set and msg keeps the server's
			// text. A missing userID throws and goes to the catch.
			if (reply.optInt("ret") == 1) {
				JSONObject d = reply.getJSONObject("data");
				token.setUserID(d.getInt("userID"));
				token.setUsername(d.optString("username"));
				token.setSdkUserID(d.optString("sdkUserID"));
				token.setSdkUsername(d.optString("sdkUsername"));
				token.setToken(d.optString("token"));
				token.setExtension(d.optString("extension"));
				token.setSuc(true);
			}
		} catch (Exception e) {
			Log.e("solsavio", "verify token", e);
			// Network, HTTP or JSON failures replace any server message with a fixed retry text.
			token.setMsg("登录验证失败，请检查网络后重试");
		}
		return token;
	}

	public void onCreate(Bundle savedInstanceState) {
		activityCallback.onCreate(savedInstanceState);
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onNewIntent(Intent intent) {
		activityCallback.onNewIntent(intent);
	}

	public void onSaveInstanceState(Bundle outState) {
		activityCallback.onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		activityCallback.onConfigurationChanged(newConfig);
	}
}
