/*
 * Connects a game to one of two login and payment back ends: a third-party channel SDK, or the GR
 * platform. The choice comes from a server lookup that starts during initSDK. Network replies
 * return to onGrRequestFinished, tagged "login", "order" or "pay", and move the state machine
 * forward. A purchase runs sdkPay → getOrderId → "order" reply → doPay → "pay" reply → a channel
 * dialog or SolsavioPay, so submitExtendData and a login must come before it. The methods share
 * mutable state through the singleton: the platform flag, the lookup flags, the current params and
 * extraData, the last activity and the single loading dialog.
 */
package com.solsavio.game.sdk.connect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.solsavio.game.sdk.GRInitResult;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRPayResult;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKListener;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.plugin.SolsavioAddictionCheck;
import com.solsavio.game.sdk.plugin.SolsavioPay;
import com.solsavio.game.sdk.plugin.SolsavioUser;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.game.sdk.verify.GRToken;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrPayVivoControl;
import com.solsavio.mobile.GrPayXiaomiControl;
import com.solsavio.mobile.GrPayYsdkControl;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.custom.GrProgressDialog;
import com.solsavio.mobile.dialog.GrPayDialog;
import com.solsavio.mobile.dialog.common.GrExitDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.gamenotice.GrShowGameNotice;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.service.GrAppInfoService;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrPayHuaweiDialog;
import com.solsavio.mobile.widget.view.GrPayOppoDialog;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.model.GRSDKBehavior;
import com.solsavio.sdk.net.model.KfAddress;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.service.GrBatteryReceiver;
import com.solsavio.sdk.net.service.PayService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.SolsavioManage;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single instance that receives PayService replies through onGrRequestFinished. It also installs
 * the GRSDKListener that turns GRSDK result codes into calls on the game's GrSDKCallBack.
 */
public class GrConnectSDK implements GrRequestCallback {

	/**
	 * Upper bound checked against params.getPrice() when the "pay" reply arrives. A price of 20000
	 * passes, and 20001 gets a toast and no payment UI.
	 */
	private final int mMaxPrice = 20000;
	/**
	 * The three strings compared against the "login" lookup reply. "-1" means the lookup failed,
	 * "1" selects the GR platform, and any other value is treated as the third-party platform.
	 */
	private final String FAILPLATFORM = "-1";
	private final String THIRDPLATFORM = "0";
	private final String GRPLATFORM = "1";
	/**
	 * Starts as "0", so until the lookup answers, sdkLogout, isSupportExit and submitExtendData
	 * take their third-party branches.
	 */
	private String mLoginPlatformFlag = "0";
	/**
	 * Becomes true only when the lookup returns something other than "-1". sdkLogin will not
	 * proceed until then.
	 */
	private boolean isGetLoginType = false;
	/**
	 * Set when sdkLogin is called before the lookup finishes. onGrRequestFinished then replays the
	 * login once the flag is known and clears this.
	 */
	private boolean isLoginAfter = false;

	/**
	 * The activity most recently passed to initSDK or getOrderId. The reply handler shows toasts
	 * and dialogs on it.
	 */
	private Activity mActivity;

	/**
	 * Last role data given to submitExtendData. getOrderId refuses to start without it, and
	 * getThirdPayParam reads it on a pool thread.
	 */
	private GRUserExtraData extraData;
	private static GrConnectSDK mInstance;
	/**
	 * Static and set only in initSDK. Every listener path dereferences it, so initSDK must run
	 * before any login, logout or pay result can arrive.
	 */
	private static GrSDKCallBack mSDKCallBack;

	/**
	 * The purchase in progress. The "order" reply writes the order id, extension, discount and
	 * paid amount into this object, so a second sdkPay before the reply replaces the target.
	 */
	private GRPayParams params;

	// 千里眼关联
	private String mAgentId;
	/**
	 * Cached by setGameInfo. getLoginType's background task and the GR login parameters read them
	 * later.
	 */
	private String mSiteId;
	private String mDeviceId;

	/**
	 * Filled from the "order" reply and copied onto params.
	 */
	private String orderid = "";
	private String ext = "";
	private String paid_amount = "";
	private String discount = "";

	/** 加载进度框 */
	private GrProgressDialog loadingDialog = null;

	/**
	 * Kept so the battery receiver is registered at most once per instance.
	 */
	private GrBatteryReceiver batteryReceiver;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static GrConnectSDK getInstance() {
		if (mInstance == null) {
			mInstance = new GrConnectSDK();
		}
		return mInstance;
	}

	/**
	 * 初始化方法
	 * 
	 * @param activity
	 * @param mSDKCallBack
	 */
	public void initSDK(Activity activity, GrSDKCallBack mSDKCallBack) {
		// Call order matters here. The callback is stored and the GRSDK listener installed before
		// getLoginType starts the lookup, whose reply may call back through both.
		this.mActivity = activity;
		// 设置未登录标识
		ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", false);
		// 获取电池广播
		// Registered once, on the application, so that it neither holds the activity nor repeats.
		if (batteryReceiver == null) {
			batteryReceiver = new GrBatteryReceiver();
			activity.getApplicationContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}

		// Both checks only log and toast. Initialization continues even when the application hooks
		// were never called.
		if (GRSDK.getInstance().application == null) {
			Log.e("solsavio", "don't have onAppCreate");
			ToastUtils.toastShow(activity,
					"请在application类接入onAppCreate方法并在manifest.xml中注册application");
		}

		if (GRSDK.getInstance().developInfo == null
				|| GRSDK.getInstance().domainInfo == null) {
			Log.e("solsavio", "don't have onAppAttachBaseContext");
			ToastUtils.toastShow(activity,
					"请在application类接入onAppAttachBaseContext方法并在manifest.xml中注册application");
		}
		// Logged whether or not the checks above passed.
		Log.e("solsavio", "application is already");

		// 设置计费点的宽
		setChildAt0Width(activity);

		GrAPI.getInstance().grSavePlatformType(activity);

		// 打印相关信息
		GrAPI.getInstance().grPrintVersion();

		// 保存游戏设定的callback接口
		GrConnectSDK.mSDKCallBack = mSDKCallBack;

		// 注入回调接口
		setCallBackListener(activity);

		// 设置游戏信息
		setGameInfo(activity);

		// 获取cp对应的版本信息
		new GrAppInfoService(activity).getAppInfoThread();

		// 获取渠道平台
		getLoginType(activity);

		// 实名制相关初始化
		SolsavioAddictionCheck.getInstance().init();

	}

	/**
	 * Returns null until initSDK has stored a callback.
	 */
	public GrSDKCallBack getCallBackListener() {
		return mSDKCallBack;
	}

	/**
	 * 设置游戏信息，相关平台信息
	 */
	private void setGameInfo(final Activity activity) {
		// Builds the app identity from manifest meta-data and passes it to GrControlCenter. It
		// then fetches customer-service contact details in the background.
		GrAppInfo info = new GrAppInfo();
		info.setCtx(activity);
		info.setAppId("" + GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID"));
		info.setAppKey(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_APP_KEY"));
		// A SOLSAVIO_CHANNELID of 0, or one missing from the meta-data, becomes "67". A value of 12
		// stays "12".
		info.setChannelId("" + (GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_CHANNELID") == 0 ? 67
								: GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_CHANNELID")));
		GrControlCenter.getInstance().inital(info);
		if (info.getChannelId() != null) {
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						// Runs on the pool thread. A reply with ret 1 overwrites the four stored
						// contact values. Any other ret leaves the previously stored values as
						// they were.
						KfAddress address = SystemService.getInstance().getKfAddress(
								""+GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID"), 
								ImageUtils.getApplicationName(activity), "123456789","","","");
						if (address.getRet() == 1) {
							ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_phonenum", address.getPhonenum());
							ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_url", address.getContact_url());
							ImageUtils.setSharePreferences(activity, "solsavio_kfqqaddress_url", address.getQq_url());
							ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_state", address.getState());
						}
					} catch (Exception e) {
						// When the request throws, the phone number and URLs are blanked and the
						// state is stored as 1.
						ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_phonenum", "");
						ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_url", "");
						ImageUtils.setSharePreferences(activity, "solsavio_kfqqaddress_url", "");
						ImageUtils.setSharePreferences(activity, "solsavio_kfaddress_state", 1);
					}
				}
			});
		}

		// 便于渠道代码中让充值时发送sid 与 agentid
		mAgentId = CommonFunctionUtils.getAgentId(activity);
		// These are read later by the getLoginType task and by the GR login parameters. initSDK
		// calls setGameInfo before getLoginType, so they are filled by then.
		mSiteId = CommonFunctionUtils.getSiteId(activity);
		mDeviceId = Util.getDeviceParams(activity);
	}

	/**
	 * 设置登录的回调，包括初始化的回调，切换账号的回调，支付的回调
	 */
	private void setCallBackListener(final Activity activity) {
		// Installs one listener on GRSDK. It translates GRSDK's internal result codes into the
		// codes the game's callback receives.
		GRSDK.getInstance().setSDKListener(new GRSDKListener() {

			@Override
			public void onResult(int code, String message) {
				// Mapping: 1 → onInitResult(0), 10 → onPayResult(-62), 11 → onPayResult(-61), -81
				// → onLogoutResult(-81), 33 and 34 → onInitUserPluginResult with the same code, 7
				// → onLoginCancel. Codes 2, 5 and any others are only logged.
				switch (code) {
				case 1:
					// On the GR platform, onGrRequestFinished posts code 1 and then 34. The game
					// therefore sees onInitResult(0) followed by onInitUserPluginResult(34).
					mSDKCallBack.onInitResult(0);
					Log.i("solsavio", "onResult:init success");
					break;

				case 2:
					Log.i("solsavio", "onResult:init fail");
					break;

				case 5:
					Log.i("solsavio", "onResult:login fail");
					break;

				case -81:
					mSDKCallBack.onLogoutResult(code);
					break;
				case 10: // 支付成功
					mSDKCallBack.onPayResult(-62);
					break;
				case 11:// 支付失败
					mSDKCallBack.onPayResult(-61);
					break;
				case 33:
					mSDKCallBack.onInitUserPluginResult(code);
					break;
				case 34:
					mSDKCallBack.onInitUserPluginResult(code);
					break;
				case 7:
					Log.i("solsavio", "CODE_UNLOGIN");
					 mSDKCallBack.onLoginCancel();
					 break;
				default:
					Log.i("solsavio", "code :" + code);
					break;
				}
			}

			@Override
			public void onPayResult(final GRPayResult payResult) {
				// The runnable is empty, so nothing reaches the game from here. Pay outcomes reach
				// the game through codes 10 and 11 in onResult.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			@Override
			public void onAuthResult(final GRToken authResult) {
				// On success it closes the dialog opened by the GR login path and hands the token
				// to the game. It then marks the platform as logged in; that mark stays until
				// onLogout or the next initSDK clears it.
				if (authResult.isSuc()) {
					try {
						Log.i("solsavio", "get Token success !");
						// 登录后自动隐藏进度条
						hideProgressDialog(activity);
						mSDKCallBack.onLoginResult(authResult);
						ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", true);
						// 登录成功设置标记
						if (mLoginPlatformFlag.equals(GRPLATFORM)) {
							// Only on the GR platform does the session's check_verified value (1
							// means verification is required) update the flag. On the third-party
							// platform the flag keeps whatever value it already had.
							if (GrBaseInfo.gSessionObj.getCheck_verified() == 1) {
								// 需要实名认证
								GrAPI.getInstance().grSetCheckVerified(true);
							} else {
								GrAPI.getInstance().grSetCheckVerified(false);
							}
						}
						// 实名制处理
						if (GrAPI.getInstance().getCheckVerified()) {
							// 调用实名制模块
							SolsavioAddictionCheck.getInstance().start(activity,Integer.valueOf(mLoginPlatformFlag));
						}
						// 隐藏适龄提示
						SolsavioAddictionCheck.getInstance().ageWarnTipsDismiss(activity);
						// The age tips shown at the start of sdkLogin are dismissed here, once the
						// login has succeeded.
						Log.i("solsavio", "dismiss age warn tips");
					} catch (Exception e) {
						// Any exception from the game's onLoginResult or from the verification
						// calls is printed and swallowed. Steps after the throwing call are then
						// skipped.
						e.printStackTrace();
					}
				} else {
					// On failure the game gets no callback from this method. A toast with the
					// server message, when there is one, is shown on the UI thread.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Log.i("solsavio", "get Token fail !");
							if (authResult.getMsg() != null) 
								ToastUtils.toastShow(activity,authResult.getMsg());
						}
					});
				}
			}

			@Override
			public void onLoginResult(String loginData) {
				// 无需处理
			}

			@Override
			public void onInitResult(GRInitResult initResult) {
				// 无需处理
			}

			@Override
			public void onLogout() {
				// Reached from GRSDK.onLogout, for example after finishLogoutProcess. It reports
				// -81 to the game, clears the logged-in mark and shows the age tips again.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						android.util.Log.i("solsavio", "logout sdk inner");
						mSDKCallBack.onLogoutResult(-81);
						ImageUtils.setSharePreferences(activity, "GR_COM_PLATFORM_SUCCESS", false);
						SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
					}
				});
			}
		});
	}

	/**
	 * 获取登录渠道平台，分为0原渠道，1为高锐sdk
	 */
	private void getLoginType(final Activity activity) {
		// Only starts the lookup. The reply comes back through onGrRequestFinished with request
		// type "login" and sets mLoginPlatformFlag.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				// Concatenating with "" turns a missing meta-data value into the text "null"
				// rather than a null reference.
				String channelUId = GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_CHANNEL_KEY") + "";
				String loginType = ImageUtils.getIntKeyForValue(activity, "solsavio_login_platformType") + "";
				String appVersion = CommonFunctionUtils.getSolsavioGameVersion(activity);

				PayService.getInstance().getLoginPlatformFlag(
						GRHttpUtils.getIntFromMateData(activity, "SOLSAVIO_GAME_ID") + "",
						loginType, mAgentId, mSiteId, channelUId, appVersion, "login", GrConnectSDK.this);
			}
		});
	}

	/**
	 * This method and the lifecycle methods after it each forward to the same-named GRSDK method
	 * unchanged.
	 */
	public void onResume() {
		GRSDK.getInstance().onResume();
	}

	public void onStart() {
		GRSDK.getInstance().onStart();
	}

	public void onStop() {
		GRSDK.getInstance().onStop();
	}

	public void onPause() {
		GRSDK.getInstance().onPause();
	}

	public void onRestart() {
		GRSDK.getInstance().onRestart();
	}

	public void onDestroy() {
		GRSDK.getInstance().onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		GRSDK.getInstance().onSaveInstanceState(outState);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GRSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		GRSDK.getInstance().onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle bundle) {
		GRSDK.getInstance().onCreate(bundle);
	}

	public void onNewIntent(Intent intent) {
		GRSDK.getInstance().onNewIntent(intent);
	}

	/**
	 * 退出游戏，如果渠道支持则调用渠道的接口，若不支持则调用高锐的退出接口
	 * 
	 * @param activity
	 */
	public void sdkExit(final Activity activity) {
		// Exit is reported as action 44 straight away. Action 48 is uploaded only when the user
		// confirms in the exit dialog.
		GrAPI.getInstance().grUploadSDKBehavior(activity, 44);
		Log.i("solsavio", "exit");
		// Only a third-party channel that reports exit support gets to handle exit. The GR
		// platform always shows the GR exit dialog.
		if (isSupportExit()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SolsavioUser.getInstance().exit();
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new GrExitDialog(activity, new GrExitDialog.GrExitListener() {
						@Override
						public void exitSuccess(int position) {
							GrAPI.getInstance().grUploadSDKBehavior(activity, 48);
							// Confirming exit removes the floating view and resets every token
							// field before the game's onExit runs. sdkLogout and
							// finishLogoutProcess reset the same fields.
							GrFloatView.getInstance().onDestroyFloatView();
							// 释放token
							if (GRSDK.getInstance().getUToken() != null) {
								GRSDK.getInstance().getUToken().setExtension(null);
								GRSDK.getInstance().getUToken().setSdkUserID(null);
								GRSDK.getInstance().getUToken().setSdkUsername(null);
								GRSDK.getInstance().getUToken().setSuc(false);
								GRSDK.getInstance().getUToken().setToken(null);
								GRSDK.getInstance().getUToken().setUserID(0);
								GRSDK.getInstance().getUToken().setUsername(null);
							}
							mSDKCallBack.onExit();
						}
					}).show();
				}
			});
		}
	}

	/**
	 * 判断原渠道是否支持退出
	 * 
	 * @return
	 */
	private boolean isSupportExit() {
		// Because the flag starts as "0", a call made before the lookup answers asks the
		// third-party SDK whether it supports exit.
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			return SolsavioUser.getInstance().isSupport("exit");
		}
		return false;
	}

	/**
	 * 登录接口 支持第三方登录、多次登录
	 * 
	 * @param activity
	 */

	public void sdkLogin(final Activity activity) {
		// 调用登录说明
		SolsavioAddictionCheck.getInstance().ageWarnTipsShow(activity);
		// The login is deferred rather than rejected. isLoginAfter makes onGrRequestFinished call
		// sdkLogin again once a lookup succeeds, and if the lookup returns "-1" the flag stays set
		// until a later lookup succeeds.
		if (!isGetLoginType) {
			Log.i("solsavio", "getlogin type fail");
			isLoginAfter = true;
			getLoginType(activity);
			return;
		} else {
			// Third-party login runs on the UI thread. Its result comes back through the GRSDK
			// listener's onAuthResult.
			if (mLoginPlatformFlag == THIRDPLATFORM) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SolsavioUser.getInstance().login();
					}
				});
			} else {
				// 显示游戏公告
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// GR login: the game notice runs the login flow. Its finish codes decide
						// whether to log in to the game server or report a cancel.
						GrShowGameNotice.getInstance().show(activity, new SolsaVioCallBackListener.OnLoginProcessListener() {
							@Override
							public void finishLoginProcess(int code) {
								switch (code) {
								case 0: // 成功
									// The dialog opened here is closed by onAuthResult on success.
									// The login JSON pairs the session's user name and session id
									// with the cached device, agent and site ids, and platflag
									// "1".
									showProgressDialog(activity, "正在登陆游戏服务器，请稍后");
									String loginParam = getSolsavioLoginParam(
											GrBaseInfo.gSessionObj.getUname(),
											GrBaseInfo.gSessionObj.getSessionid(),
											mDeviceId, mAgentId, mSiteId,
											GRPLATFORM);
									GRSDK.getInstance().onLoginResult(loginParam, activity);
									break;
								// -1 reports a cancel to the game. Any other code is ignored.
								case -1:
									mSDKCallBack.onLoginCancel();
									break;
								}
							}

							@Override
							public void finishLogoutProcess(int code) {
								// Resets the token, then GRSDK.onLogout reaches the listener's
								// onLogout, which reports -81 to the game.
								if (GRSDK.getInstance().getUToken() != null) {
									GRSDK.getInstance().getUToken().setExtension(null);
									GRSDK.getInstance().getUToken().setSdkUserID(null);
									GRSDK.getInstance().getUToken().setSdkUsername(null);
									GRSDK.getInstance().getUToken().setSuc(false);
									GRSDK.getInstance().getUToken().setToken(null);
									GRSDK.getInstance().getUToken().setUserID(0);
									GRSDK.getInstance().getUToken().setUsername(null);
								}
								GRSDK.getInstance().onLogout();
							}
						});
					}
				});
			}
		}
	}

	/**
	 * A third-party logout is delegated to the channel. On the GR path the float view is removed
	 * whatever code grLogout returns, and the token reset and -81 report happen only when a token
	 * exists.
	 */
	public void sdkLogout(final Activity activity) {
		Log.i("solsavio", "logout");
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			SolsavioUser.getInstance().logout();
		} else {
			GrAPI.getInstance().grLogout(activity,new SolsaVioCallBackListener.OnCallbackListener() {
				@Override
				public void callback(int code) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 注销成功后，清除悬浮窗等
							GrFloatView.getInstance().onDestroyFloatView();
							// 释放token
							if (GRSDK.getInstance().getUToken() != null) {
								GRSDK.getInstance().getUToken().setExtension(null);
								GRSDK.getInstance().getUToken().setSdkUserID(null);
								GRSDK.getInstance().getUToken().setSdkUsername(null);
								GRSDK.getInstance().getUToken().setSuc(false);
								GRSDK.getInstance().getUToken().setToken(null);
								GRSDK.getInstance().getUToken().setUserID(0);
								GRSDK.getInstance().getUToken().setUsername(null);
								Log.i("solsavio", "logout game inner");
								// Passes through the listener's -81 case, which calls the game's
								// onLogoutResult(-81).
								GRSDK.getInstance().onResult(-81, "logout success");
							}
						}
					});
				}
			});
		}
	}

	/**
	 * cp 游戏 的支付接口
	 * 
	 * @param activity
	 * @param params
	 */
	public void sdkPay(Activity activity, GRPayParams params) {
		// Stores the purchase, then starts the first of the two server round trips. Nothing is
		// shown for payment until the "pay" reply arrives.
		this.params = params;
		getOrderId(activity);
	}

	private void getOrderId(final Activity activity) {
		// Without prior role data, the only effects are a toast and GETORDER_STATU set to 4. The
		// game gets no pay callback.
		if (extraData == null) {
			ToastUtils.toastShow(activity, "error：role data reporting is null");
			GrAPI.GETORDER_STATU = 4;
			return;
		}
		mActivity = activity;
		// This dialog stays up until the "order" reply arrives, and any reply of that type closes
		// it.
		showProgressDialog(mActivity, "正在获取订单号，请稍后...");
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				// getThirdPayParam is evaluated on the pool thread, so it reads extraData and
				// params as they are when the task runs.
				PayService.getInstance().getThirdOrderId(
						GrBaseInfo.gAppId,
						GrBaseInfo.gAppKey,
						GrBaseInfo.gChannelId, 
						getThirdPayParam(activity),
						CommonFunctionUtils.getSolsavioGameVersion(activity),
						CommonFunctionUtils.getAgentId(activity),
						CommonFunctionUtils.getSiteId(activity),
						"order",
						GrConnectSDK.this);
			}
		});
	}
	
	/**
	 * Asks which pay channel to use for this user. The username comes from GRSDK's token, so a
	 * logged-in token is required. The reply arrives as request type "pay".
	 */
	private void doPay(final Activity activity) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				String appVersion = CommonFunctionUtils.getSolsavioGameVersion(activity);

				PayService.getInstance()
						.getChargePlatformFlag(
								GRHttpUtils.getIntFromMateData(activity,"SOLSAVIO_GAME_ID") + "",
								ImageUtils.getIntKeyForValue(activity,"solsavio_login_platformType")+ "",
								GRSDK.getInstance().getUToken().getUsername(),
								CommonFunctionUtils.getAgentId(activity), 
								CommonFunctionUtils.getSiteId(activity),
								GRHttpUtils.getStringFromMateData(activity,"SOLSAVIO_CHANNEL_KEY")
										+ "",
								appVersion, 
								mLoginPlatformFlag, 
								"pay",
								GrConnectSDK.this);
			}
		});
	}

	// 数据上报接口
	public void submitExtendData(Activity activity,GRUserExtraData extraData) {
		// Keeps the role data for later orders. Type 3 (enter game) also registers the player with
		// GrAPI, the third-party platform receives every report, and a device and network snapshot
		// is uploaded with it.
		this.extraData = extraData;
		// 进入游戏时传递角色信息(角色id，角色name，区服名)
		if (extraData.getDataType() == 3) {
			try {
				GrAPI.getInstance().grSetGamePlayerInfo(activity,
						extraData.getRoleID(), extraData.getRoleName(),
						extraData.getServerName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (mLoginPlatformFlag.equals(THIRDPLATFORM)) {
			SolsavioUser.getInstance().submitExtraData(extraData);
		}

		// Only logs. Types outside 1 to 5 log nothing here and are still uploaded below.
		switch (extraData.getDataType()) {
		case 3:
			Log.i("solsavio", "enter game");
			break;
		case 4:
			Log.i("solsavio", "leavel up");
			break;
		case 2:
			Log.i("solsavio", "create role");
			break;
		case 5:
			Log.i("solsavio", "exit");
			break;
		case 1:
			Log.i("solsavio", "proxy");
			break;
		}
		Log.i("solsavio", "createroletime : " + extraData.getRoleCreateTime());
		// 千里眼粒子接口
		String sid = CommonFunctionUtils.getSiteId(activity);
		String agentId = CommonFunctionUtils.getAgentId(activity);
		String netName = NetUtils.getNetworkStateName(activity);
		String screenResolution = ScreenUtils.getScreenResolution(activity);
		String sysver = Build.VERSION.RELEASE;
		String curBattery = ImageUtils.getIntKeyForValue(activity, "solsavio_phone_battery")+ "";
		String cpuName = PhoneBaseInfoHelper.getCpuName(activity);
		String baseBand = PhoneBaseInfoHelper.getBaseband_Ver();

		// A missing sid or agentId is only logged, and the upload still goes ahead.
		if (sid == null || "0".equals(sid) || "".equals(sid)) {
			Log.i("feng", "不存在sid");
		}
		if (agentId == null || "0".equals(agentId) || "".equals(agentId)) {
			Log.i("feng", "不存在uid");
		}

		// With no token, both user fields are sent as "nologin". With a token, a null username is
		// sent as "null" because of the concatenation.
		SystemService
				.getInstance()
				.upDataToServer(
						extraData,
						GRHttpUtils.getIntFromMateData(activity,"SOLSAVIO_GAME_ID") + "",
						ImageUtils.getIntKeyForValue(activity,"solsavio_login_platformType")+ "",
						(GRSDK.getInstance().getUToken() == null ? "nologin": GRSDK.getInstance().getUToken().getUserID() + ""),
						(GRSDK.getInstance().getUToken() == null ? "nologin": GRSDK.getInstance().getUToken().getUsername() + ""),
						agentId, sid, netName, screenResolution, sysver,
						curBattery, cpuName, baseBand);
	}

	/*******************************************************
	 * 高锐接口
	 ********************************************************/
	/**
	 * 显示进度条
	 */
	private void showProgressDialog(final Activity activity, final String info) {
		// Only one dialog exists at a time. A second call while it is showing is ignored, so the
		// first message stays on screen. The back key and outside taps cannot close it, only
		// hideProgressDialog can.
		if (loadingDialog == null) {
			loadingDialog = new GrProgressDialog(activity, android.R.style.Theme_Dialog, info);
			loadingDialog.setCancelable(false); // 设置是否可以通过点击Back键取消
			loadingDialog.setCanceledOnTouchOutside(false); // 设置在点击Dialog外是否取消Dialog进度条
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {}
			});
			loadingDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	private void hideProgressDialog(final Activity activity) {
		// Clears the reference so the next showProgressDialog builds a new dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onGrRequestFinished(String requestType, Object responseData) {
		// Dispatches on the request-type tag passed to PayService. Types other than "login",
		// "order" and "pay" are ignored.
		if (requestType.equals("login")) {
			//login
			String typeID =  (String) responseData;
			// A null reply means the request failed. It gets a network-error toast and changes no
			// flags, so sdkLogin stays blocked until another lookup succeeds.
			if (typeID != null) {
				if (!typeID.equals(FAILPLATFORM)) {
					isGetLoginType = true;
					Log.i("solsavio", "isGetLoginType : " + isGetLoginType);
					if (typeID.equals(GRPLATFORM)) {
						// The game is activated on both platforms. The GR branch reports init
						// through the listener, and the third-party branch initializes GRSDK
						// against the last activity.
						SolsavioManage.getInstance().activateGame(mActivity);
						mLoginPlatformFlag = GRPLATFORM;
						// 设置高锐平台
						GRSDK.getInstance().onResult(1, "init success");
						GRSDK.getInstance().onResult(34, "not init userPlugin");
					} else {
						SolsavioManage.getInstance().activateGame(mActivity);
						mLoginPlatformFlag = THIRDPLATFORM;
						// sdk 初始化
						GRSDK.getInstance().init(mActivity);
					}

					// Replayed only after mLoginPlatformFlag is set, so the deferred sdkLogin
					// takes the correct platform branch.
					if (isLoginAfter) {
						sdkLogin(mActivity);
						isLoginAfter = false;
					}

				} else {
					isGetLoginType = false;
				}
			} else {
				ToastUtils.toastShow(mActivity, GrRUtil.getString(mActivity,"gr_network_error"));
			}
			return;
		}
		if (requestType.equals("order")) {
			//order
			String orderdata = (String) responseData;
			// hide progress
			hideProgressDialog(mActivity);
			// Every "order" reply sets this to 4, the same value used when role data is missing.
			GrAPI.GETORDER_STATU = 4;
			// Replies that are null or do not start with "{" are dropped with no message. ret "1"
			// continues to doPay, ret "0" shows the server's msg, and any other ret does nothing.
			if (orderdata != null && orderdata.startsWith("{")) {
				JSONObject json = null;
				try {
					json = new JSONObject(orderdata);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String ret = json.optString("ret");
				try {
					if (ret.equals("1")) {
						String data = json.optString("data");
						JSONObject orderInfo = new JSONObject(data);
						orderid = orderInfo.optString("orderID");
						paid_amount = orderInfo.optString("paid_amount");
						discount = orderInfo.optString("discount");
						ext = orderInfo.optString("ext");
						params.setOrderID(orderid);
						params.setExtension(ext);
						params.setDiscount(discount);
						params.setPaid_amount(paid_amount);
						ImageUtils.setSharePreferences(mActivity, "solsavio_orderid", orderid);
						// doPay only queues work on the pool, so this UI-thread hop just schedules
						// the charge lookup.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								doPay(mActivity);
							}
						});
					}else if(ret.equals("0")){
						ToastUtils.toastShow(mActivity, json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			return;
		}
		if (requestType.equals("pay")) {
			// pay
			String payMsg = (String) responseData;
			// "-1" is the failure reply from the charge lookup and null a failed request. Anything
			// else goes on to the price cap and the channel choice.
			if (payMsg != null && !payMsg.equals("-1")) {
				// The cap applies to every channel below. For example, a price of 25000 stops here
				// with a toast, before any dialog opens.
				if (params.getPrice() > mMaxPrice) {
					ToastUtils.toastShow(mActivity,"充值金额过大，请重新选择");
					return;
				}
				// The SOLSAVIO_CHANNEL_KEY meta-data chooses the pay UI. For each named channel,
				// result "1" opens that channel's own dialog with the server's ratio, which
				// defaults to 100 when missing. Any other result falls back to SolsavioPay on the UI
				// thread.
				if ("YSDK".equals(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY"))) {// ysdk
					// Each channel branch below acts only on a JSON reply. Anything else that
					// passed the "-1" check produces no UI.
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// optInt gives 0 for a missing isalipay, while the ratio defaults to 100
						// as passed.
						if (json.optString("result").equals("1")) {
							GrPayYsdkControl.createPayYsdkDialog(
									mActivity,
									mSolsaVioCallBackOnPayProcessListener,
									params,
									extraData,
									json.optInt("ratio", 100),
									json.optInt("isalipay")).show();
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				} else if ("Vivosdk".equals(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY"))) {// Vivo
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = json.optString("result");
						// optJSONObject returns null when "payinfo" is absent. The dialog
						// arguments read from it below depend on the key being present.
						JSONObject pay = json.optJSONObject("payinfo");
						if (result.equals("1")) {
							GrPayVivoControl.createPayVivoDialog(mActivity,
									mSolsaVioCallBackOnPayProcessListener, params,
									extraData, 
									json.optInt("ratio", 100),
									pay.optInt("hide_alipay"),
									pay.optInt("hide_wx")).show();
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				} else if ("Opposdk".equals(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY"))) {// Oppo
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = json.optString("result");
						JSONObject pay = json.optJSONObject("payinfo");
						if (result.equals("1")) {
							new GrPayOppoDialog(mActivity,
									mSolsaVioCallBackOnPayProcessListener, params,
									extraData, 
									json.optInt("ratio", 100),
									pay.optInt("hide_alipay"),
									pay.optInt("hide_wx")).show();
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				} else if ("Huaweisdk".equals(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY"))) {// 华为
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = json.optString("result");
						JSONObject pay = json.optJSONObject("payinfo");
						if (result.equals("1")) {
							new GrPayHuaweiDialog(mActivity,
									mSolsaVioCallBackOnPayProcessListener, params,
									extraData, 
									json.optInt("ratio", 100),
									pay.optInt("hide_alipay"),
									pay.optInt("hide_wx")).show();
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				} else if ("Xiaomisdk".equals(GRHttpUtils.getStringFromMateData(mActivity,"SOLSAVIO_CHANNEL_KEY"))) {// 小米
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = json.optString("result");
						JSONObject pay = json.optJSONObject("payinfo");
						if (result.equals("1")) {
							GrPayXiaomiControl.createPayXiaomiDialog(mActivity,
									mSolsaVioCallBackOnPayProcessListener, params,
									extraData, 
									json.optInt("ratio", 100),
									pay.optInt("hide_alipay"),
									pay.optInt("hide_wx")).show();
						} else {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				} else {
					if (payMsg != null && payMsg.startsWith("{")) {
						JSONObject json = null;
						try {
							json = new JSONObject(payMsg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						String result = json.optString("result");
						JSONObject pay = json.optJSONObject("payinfo");
						// In the default channel the hide flags go onto params before result is
						// checked, so both the GR dialog and SolsavioPay see them. On the fallback
						// path they are also stored in preferences.
						params.setHideAlipay(pay.optInt("hide_alipay"));
						params.setHideWx(pay.optInt("hide_wx"));
						params.setHideUpmp(pay.optInt("hide_union_pay"));
						if (result.equals("1")) {
							new GrPayDialog(mActivity,
									mSolsaVioCallBackOnPayProcessListener, params,
									extraData).show();
							// The price is stored only on the GR-dialog path.
							ImageUtils.setSharePreferences(mActivity,
									"solsavio_pay_price", params.getPrice());
						} else {
							// The fallback path stores the server's pay-method switches in
							// preferences, where the third-party pay flow can read them.
							ImageUtils
									.setSharePreferences(mActivity,
											"solsavio_alipay_way",
											json.optInt("alipay_way"));
							ImageUtils.setSharePreferences(mActivity,
									"solsavio_hide_alipay",
									pay.optInt("hide_alipay"));
							ImageUtils.setSharePreferences(mActivity,
									"solsavio_hide_wx", pay.optInt("hide_wx"));
							ImageUtils.setSharePreferences(mActivity,
									"solsavio_hide_upmp",
									pay.optInt("hide_union_pay"));
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.i("solsavio", "t pay : ");
									SolsavioPay.getInstance().pay(params);
								}
							});
						}
					}
				}
			} else {
				ToastUtils.toastShow(mActivity, GrRUtil.getString(mActivity, "gr_network_error"));
			}
		}
	}

	/**
	 * Builds the GR login payload, for example
	 * {"openid":"u1","sessionid":"s1","uuid":"d1","agent_id":"3","site_id":"7","platflag":"1"}. A
	 * failed put is printed, and the fields added before it are still returned.
	 */
	private String getSolsavioLoginParam(String openId, String sessionId,
			String deviceId, String agentId, String siteId, String platFlag) {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", openId);
			json.put("sessionid", sessionId);
			json.put("uuid", deviceId);
			json.put("agent_id", agentId);
			json.put("site_id", siteId);
			json.put("platflag",platFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Merges the role data from submitExtendData with the purchase params into the order request
	 * JSON. It needs extraData, params and a GRSDK token to be present. If a call throws partway,
	 * the keys already put are still returned.
	 */
	private String getThirdPayParam(final Activity activity) {
		JSONObject json = new JSONObject();
		try {
			//1.创角时间，role_create_time
			json.put("role_create_time", extraData.getRoleCreateTime() + "");
			//2.战力，fight
			json.put("fight", extraData.getPower() + "");
			//3.职业：role_career
			json.put("role_career", extraData.getProfession() + "");
			//性别：role_sex
			int type = 0;
			// Gender maps to a code: "男" gives "1", "女" gives "2", and any other text gives "0".
			if (extraData.getGender().equals("男")) {
				type = 1;
			} else if (extraData.getGender().equals("女")) {
				type = 2;
			}
			json.put("role_sex", type + "");
			//vip
			json.put("vip_level", params.getVip() + "");
			//货币余额
			json.put("remain_currency", extraData.getMoneyNum() + "");

			// openid and userID come from GRSDK's token, so the order request reflects whoever is
			// logged in at the moment the task runs.
			json.put("openid", GRSDK.getInstance().getUToken().getSdkUserID());
			json.put("uuid", Util.getDeviceParams(activity));
			json.put("userID", GRSDK.getInstance().getUToken().getUserID());
			json.put("roleName", params.getRoleName());
			json.put("role_id", params.getRoleId());
			json.put("roleLevel", params.getRoleLevel() + "");
			json.put("serverID", params.getServerId());
			json.put("server_name", params.getServerName());
			json.put("money", params.getPrice() + "");
			json.put("product_id", params.getProductId());
			json.put("product_name", params.getProductName());
			json.put("product_desc", params.getProductDesc());
			json.put("ext", params.getExtension() + "");
			json.put("openkey",ImageUtils.getStringKeyForValue(activity,"YSDK_OPENKEY") + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Shared by every channel pay dialog. Only code 0 is forwarded, as result 10, which the
	 * listener turns into onPayResult(-62). Every other code produces no callback from here.
	 */
	private SolsaVioCallBackListener.OnPayProcessListener mSolsaVioCallBackOnPayProcessListener = new SolsaVioCallBackListener.OnPayProcessListener() {
		@Override
		public void finishPayProcess(int code) {
			switch (code) {
			case 0: // 支付 成功
				GRSDK.getInstance().onResult(10, "pay success");
				break;
			}
		}

	};

	/**
	 * Fills one behavior record from the action id, the login state and the device fields cached
	 * in PhoneModel, then sends it through SystemService.
	 */
	public void uploadSDKBehavior(Activity activity,int actionId,String param) {
		int sdk_action_id = actionId;// 动作触发点类型(唯一值)
		String did = param;// 附加参数

		GRSDKBehavior behavior = new GRSDKBehavior();
		behavior.setSdk_action_id(sdk_action_id);
		behavior.setDid(did);

		String sid = CommonFunctionUtils.getSiteId(activity);
		String agentId = CommonFunctionUtils.getAgentId(activity);

		if (sid == null || "0".equals(sid) || "".equals(sid)) {
			Log.i("feng", "不存在sid");
		}
		if (agentId == null || "0".equals(agentId) || "".equals(agentId)) {
			Log.i("feng", "不存在uid");
		}

		// When grIsLogined reports false, the uid is sent as "0" and the user name as the text
		// "null".
		boolean isLogged = GrAPI.getInstance().grIsLogined(activity);
		if (isLogged) {
			behavior.setUid(GRSDK.getInstance().getUToken().getUserID() + "");
			behavior.setUser_name(GRSDK.getInstance().getUToken().getUsername() + "");
		} else {
			behavior.setUid("0");
			behavior.setUser_name("null");
		}
		// agentId and sid (the site id) are the same pairing used in
		// submitExtendData.
		behavior.setAgent_id(agentId);
		behavior.setSite_id(sid);
		// 设备相关信息
		behavior.setDevice_id(PhoneModel.device_id);
		behavior.setChannel_id(GrBaseInfo.gChannelId);
		behavior.setGame_id(GrBaseInfo.gAppId);
		behavior.setDevice_brand(PhoneModel.device_brand);
		behavior.setDevice_model(PhoneModel.device_model);
		behavior.setSystem_version(PhoneModel.system);
		behavior.setNetwork(PhoneModel.network);
		behavior.setApp_version(PhoneModel.app_version);
		behavior.setOaid(PhoneModel.oaid);
		behavior.setMemory(PhoneModel.memory);
		behavior.setRemain_memory(PhoneModel.remain_memory);
		behavior.setCpu_name(PhoneModel.processor_model);
		behavior.setCpu_count(PhoneModel.cpu_count);
		behavior.setCpu_max_frequency(PhoneModel.cpu_max_frequency);
		behavior.setDisk_size(PhoneModel.disk_size);
		behavior.setRemain_disk_size(PhoneModel.remain_disk_size);
		behavior.setResolution(PhoneModel.screen_resolution);
		SystemService.getInstance().upDataSDKBehaviorToServer(behavior);
	}

	/**
	 * 记录主视图测量后的宽度
	 * 
	 * @param activity
	 */
	private void setChildAt0Width(final Activity activity) {
		// Reads the first child of the decor view. The read is posted so it runs later on the UI
		// thread rather than during initSDK, when that view may not yet be measured.
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		final View main = decorView.getChildAt(0);
		main.post(new Runnable() {
			@Override
			public void run() {
				int width = main.getMeasuredWidth();
				ImageUtils.setSharePreferences(activity, "solsavio_main_width", width);
			}
		});
	}

}
