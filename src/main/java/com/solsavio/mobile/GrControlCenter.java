/*
 * A lazily created singleton that runs the SDK's account flow, with most state kept in the static
 * fields of GrBaseInfo and SolsaVioCallBackListener. inital stores the app id, key, context and
 * channel. login then fetches a private key and the account history on a pool thread while a
 * progress dialog is shown. As the GrRequestCallback, onGrRequestFinished either logs in straight
 * away with stored credentials or posts a login dialog to the main thread. autoLogin sends device
 * details to GrLoginControl with the action "int", and the Integer that comes back is forwarded to
 * mOnLoginProcessListener. mContext and mDialog are shared by login, the callback, autoLogin and
 * registerSuccess, so login has to run before the others rely on mContext.
 */
package com.solsavio.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrAppInfo;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.floatView.GrFloatView;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.StringHelper;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.context.ApplicationContext;
import com.solsavio.sdk.net.model.CoinInfo;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.service.LoginService;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

import java.util.HashMap;
import java.util.List;

public class GrControlCenter implements GrRequestCallback {

	private Context mContext;

	/**
	 * Created by the first getInstance call; every later call returns this same object.
	 */
	private static GrControlCenter instance = null;

	/**
	 * Progress dialog made by login and shown again by autoLogin; cancelDialog,
	 * onGrRequestFinished and setmDialog cancel it.
	 */
	private Dialog mDialog;

	private static final String TAG = "GrControlCenter";

	private TelephonyManager mTeleManager = null;
	private SystemService mSystemService;

	private LoginService mLoginService;
	
	/**
	 * Only cancelDialog sets this to false in this class; setContinue is the only way to set it
	 * back to true.
	 */
	private boolean isContinue = true;//检测帐号等待dialog的取消

	public static GrControlCenter getInstance() {
		if (instance == null) {
			instance = new GrControlCenter();
		}
		return instance;
	}

	/**
	 * Both services are made once here; login makes mSystemService again only if it has become
	 * null.
	 */
	private GrControlCenter() {
		mSystemService = new SystemService();
		mLoginService = new LoginService();
	}

	/**
	 * A null listener is ignored, so the listener set earlier stays in the static field.
	 */
	public void setOnExitPlatform(
			SolsaVioCallBackListener.OnExitPlatformListener exitPlatformListener) {
		if (exitPlatformListener != null)
			SolsaVioCallBackListener.mExitPlatformListener = exitPlatformListener;
	}

	public void setRegisterListener(
			SolsaVioCallBackListener.OnCallbackListener registerListener) {
		if (registerListener != null)
			SolsaVioCallBackListener.mRegisterListener = registerListener;
	}

	public String getVersion() {
		return "1.0";
	}

	/**
	 * Unlike the other cancel calls in this class, this one also clears isContinue.
	 */
	public void cancelDialog() {
		CommonFunctionUtils.cancelDialog(mDialog);
		isContinue = false;
	}

	/**
	 * Returns -5 and leaves GrBaseInfo untouched when appInfo, its context, id or key is null; the
	 * channel id is not checked. Otherwise it returns 0. gSessionObj is reset, so getFcm,
	 * getUserID and getSessionId return null until a session is set.
	 */
	public int inital(final GrAppInfo appInfo) {
		if ((appInfo == null) || (appInfo.getCtx() == null)
				|| (appInfo.getAppId() == null) || (appInfo.getAppKey() == null)) {
			return -5;
		}
		GrBaseInfo.gAppId = appInfo.getAppId();
		GrBaseInfo.gAppKey = appInfo.getAppKey();
		GrBaseInfo.gContext = appInfo.getCtx();
		GrBaseInfo.gChannelId = appInfo.getChannelId();
		GrBaseInfo.gSessionObj = null;

		// App setup and R.init run on a pool thread, so inital can return before they finish.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				GrPlatformApplication.getApp();
				R.init(appInfo.getCtx());

			}
		});

		// The upload runs on the calling thread, and only when the boolean key "solsavio_is_upload"
		// is set.
		if (ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(),
				"solsavio_is_upload")) {
			GrLoginControl.getInstance().uploadInfo(appInfo.getCtx());
		}

		return 0;
	}

	@Override
	public void onGrRequestFinished(final String action, Object result) {

		// "login" is the tag login passes to getHistoryAccount; "int" is the tag autoLogin passes
		// to startAutoLogin.
		if (action.equals("login")) { // retrieve login info
			CommonFunctionUtils.cancelDialog(mDialog);
			
			// Dialogs in this branch are posted through a main-looper handler so they are built
			// and shown on the UI thread.
			Handler handler = new Handler(Looper.getMainLooper());
			
			// Unchecked cast: for the "login" action the result is expected to be a List of
			// LoginInfo.
			final List<LoginInfo> list = (List<LoginInfo>) result;

			LoginInfo info = GrLoginControl.getLastLoginInfo(mContext, list);
			
			// When "solsavio_login" is set, the stored account and password are logged in directly
			// and no dialog is shown. The outcome is delivered to mHandler.
			if (ImageUtils.getStringKeyForBoolValue(mContext, "solsavio_login")) {
				// Casts mContext, so the ctx given to login must be an Activity for this branch.
				String mScreenResolution = ScreenUtils.getScreenResolution((Activity) mContext);
				// mHandler is registered before the thread starts; handleMessage sets it back to
				// null once a result arrives.
				GrLoginControl.setmHandler(mHandler);
				GrLoginControl mControl = GrLoginControl.getInstance();
				mControl.startLoginThread(mContext, ImageUtils
						.getStringKeyForValue(mContext, "solsavio_account"),
						ImageUtils.getStringKeyForValue(mContext,
								"solsavio_password"), true,
						NetUtils.getNetworkStateName(mContext),
						mScreenResolution,
						android.os.Build.VERSION.RELEASE,
						String.valueOf(ImageUtils.getIntKeyForValue(mContext,
								"solsavio_phone_battery")),
						PhoneModel.processor_model,
						PhoneBaseInfoHelper.getBaseband_Ver(), PhoneModel.oaid,
						PhoneModel.device_model,
						PhoneModel.device_brand, PhoneModel.memory,
						 PhoneModel.remain_memory,
						 PhoneModel.cpu_count,PhoneModel.cpu_max_frequency,
						PhoneModel.disk_size,
						 PhoneModel.remain_disk_size,
						 PhoneModel.app_version);
				return;
			} else if ((info == null) || (StringHelper.isBlank(info.getU()))) {
				Log.i("list is 0");
				handler.post(new Runnable() {
					public void run() {
						GrLoginControl.createLoginDialog(
								(Activity) mContext, null, true).show();
					}
				});
				return;
			}
			
			android.util.Log.e("solsavio", "show loginDialog -- 1");
				// Otherwise the dialog opens with the full history list and the flag set to false.
				handler.post(new Runnable() {
					public void run() {
						GrLoginControl.createLoginDialog(
								(Activity) mContext, list, false)
								.show();
					}
				});
		}else if (action.equals("int")) {
			CommonFunctionUtils.cancelDialog(mDialog);
			// For "int" the result is an Integer that is unboxed and forwarded unchanged.
			int loginResult = (Integer) result;
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener
						.sendEmptyMessage(loginResult);
			} else {
				// With no listener set, the result is only logged and then dropped.
				Log.d(TAG, "SolsaVioCallBackListener.mOnLoginProcessListener = null");
			}
		}
	}

	public void login(final Context ctx, boolean isContinueLogin, String userId) {
		// Removes any floating view before a new login starts.
		GrFloatView.getInstance().onDestroyFloatView();
		// 获得TelephonyManager对象，对关键TelephonyManager对象进行空判断比较好
		mTeleManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Kept for onGrRequestFinished and registerSuccess, which have no context of their own.
		mContext = ctx;
		// Cancels any earlier progress dialog before a new one replaces the field.
		CommonFunctionUtils.cancelDialog(mDialog);
		
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if (mSystemService == null)
							mSystemService = new SystemService();
						// The private key is fetched and placed in the shared ApplicationContext
						// before the UDID is built and the history request is sent.
						String privateKey = mSystemService.getPrivateKey(
								GrBaseInfo.gAppId, GrBaseInfo.gChannelId);
						ApplicationContext.shareContext().constructPrivateKey(
								privateKey);
						String deviceId = null;
						try {
							deviceId = mTeleManager.getDeviceId();
						} catch (SecurityException e) {
							// Android 10 and later give the device id to privileged apps only: the udid goes without it
						}
						// Java turns a null deviceId into the text "null", so an android id of
						// "abc" with no device id gives the UDID "abc-null".
						ApplicationContext.shareContext().UDID = Settings.System
								.getString(ctx.getContentResolver(),
										Settings.Secure.ANDROID_ID)
								+ "-" + deviceId;
						HashMap<String, String> param = new HashMap<String, String>();
						// server_id is always sent as "1"; agent and place ids come from
						// CommonFunctionUtils.
						param.put("server_id", "1");
						param.put("appid", GrBaseInfo.gAppId);
						param.put("agent_id",
								CommonFunctionUtils.getAgentId(mContext));
						param.put("placeid",
								CommonFunctionUtils.getSiteId(mContext));
						// The platform type is stored as an int and sent as its decimal string.
						int type = ImageUtils.getIntKeyForValue(ctx, "solsavio_login_platformType");
						mLoginService.getHistoryAccount(GrBaseInfo.gAppId,
								param, String.valueOf(type), "login", GrControlCenter.this, GrBaseInfo.gChannelId);
					} catch (Exception e) {
						e.printStackTrace();
						// posted: the progress dialog is made on the main thread after this task starts
						mHandler.post(new Runnable() {
							public void run() {
								CommonFunctionUtils.cancelDialog(mDialog);
							}
						});
						// -99 is not -95, so handleMessage turns it into result 1 for the login
						// listener.
						mHandler.sendEmptyMessage(-99);
					}
				}
			});
			// The dialog is created after the task is submitted, on the calling thread.
			mDialog = new CustProgressDialog(ctx, R.style.gr_LoginDialog,"检测账号");
			
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					
				}
			});
			mDialog.show();
		// A coin-rate fetch starts on every login, separately from the account check.
		getCoinRate(ctx);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first calls getInstance. A
	 * what of -95 maps to result 0 and every other value maps to 1. The GrLoginControl handler is
	 * cleared in both cases.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			int result = 1;
			switch (msg.what) {
			case -95:
				result = 0;
				break;
			}
			GrLoginControl.setmHandler(null);
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener
						.sendEmptyMessage(result);
			}
		}

	};
	
	/**
	 * 自动登录
	 */
	public void autoLogin(final Context ctx, final String username,
			final String password, final boolean isInput) {

		// Read on the calling thread before the task starts; ctx must be an Activity.
		String mScreenResolution = ScreenUtils.getScreenResolution((Activity) ctx);
		
		// Shows the dialog again only if login created one earlier, and replaces its dismiss
		// listener with one that only logs.
		if (mDialog != null) {
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					Log.i(TAG, "autoLogin: autoLogin dialog onDismiss listener");
				}
			});
			mDialog.show();
		}
		
		// Unlike the direct login in onGrRequestFinished, which reads PhoneModel fields, this call
		// reads device details live. Passing "int" and this sends the outcome to the "int" branch
		// of onGrRequestFinished.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				GrLoginControl.getInstance().startAutoLogin(ctx, username,
						password, isInput,
						NetUtils.getNetworkStateName(ctx), mScreenResolution,
						android.os.Build.VERSION.RELEASE,
						String.valueOf(ImageUtils.getIntKeyForValue(ctx,
								"solsavio_phone_battery")),
						PhoneBaseInfoHelper.getCpuName(ctx),PhoneBaseInfoHelper.getBaseband_Ver(),
						Util.getMSADeviceParams(ctx),
						android.os.Build.MODEL,
						android.os.Build.MANUFACTURER,
						String.valueOf(PhoneBaseInfoHelper.getTotalMemory(ctx)),
						String.valueOf(PhoneBaseInfoHelper
								.getAvailMemory((Activity) ctx)),
						String.valueOf(PhoneBaseInfoHelper.getNumCpuCores()),
						PhoneBaseInfoHelper.getMaxCpuFreq(),
						String.valueOf(PhoneBaseInfoHelper.getTotalInternalMemorySize()),
						String.valueOf(PhoneBaseInfoHelper.getAvailableInternalMemorySize()), 
						CommonFunctionUtils.getSolsavioGameVersion(ctx), 
						"int",GrControlCenter.this);
			}
		});
	}
	
	/**
	 * Makes at most three attempts. A null CoinInfo stops the loop. A ret of 1 saves the info to
	 * shared preferences and stops. Other ret values or exceptions use up an attempt, so
	 * exception, exception, ret 0 ends after three tries with nothing stored.
	 */
	public void getCoinRate(final Context ctx) {
		Thread coinInfoThread = new Thread(new Runnable() {

			@Override
			public void run() {
				synchronized (this) {
					int num = 0;
					int res = 0;
					while ((num < 3) && (res == 0)) {
						num++;
						try {
							CoinInfo coinInfo = SystemService.getInstance()
									.getGameCoinInfo(GrBaseInfo.gAppId);
							if (coinInfo == null)
								break;
							if (coinInfo.getRet() == 1) {
								res = 1;
								Log.d(TAG, "CoinInfo:" + coinInfo);
								ImageUtils.setCoinInfoToSharePreferences(
										ctx, coinInfo);
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		coinInfoThread.start();
	}
	/**
	 * A non-null listener becomes the static logout callback before the logout thread starts.
	 */
	public void logout(Context ctx, SolsaVioCallBackListener.OnCallbackListener listener) {

		if (listener != null) {
			SolsaVioCallBackListener.mLogoutListener = listener;
		}
		GrLoginControl.getInstance().startLogoutThread(ctx);
	}

	public void registerSuccess(Context context, String username,
			String password, boolean isInput) {
		// Uses the stored mContext rather than the context argument, so login must already have
		// set it.
		autoLogin(this.mContext, username, password, isInput);
	}

	public void changePassword(Context ctx, String account,
			String oldPassword, String newPassword,
			SolsaVioCallBackListener.OnCallbackListener listener) {

		// As with logout, a null listener keeps the earlier static callback.
		if (listener != null) {
			SolsaVioCallBackListener.mChangePasswordListener = listener;
		}
		GrLoginControl.getInstance().startChangePasswordThread(ctx,
				account, oldPassword, newPassword);
	}

	public String getAccount(Context ctx) {
		// Reads the same stored key that the direct login in onGrRequestFinished uses as its
		// account.
		return ImageUtils.getStringKeyForValue(ctx, "solsavio_account");
	}
	
	public String getGameRoleName(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx, "game_role");
	}

	public boolean isLogin(Context ctx) {
		Boolean isLogin = false;
		// True only when a UToken exists and its user id is non-zero.
		if (GRSDK.getInstance().getUToken() != null
				&& GRSDK.getInstance().getUToken().getUserID() != 0) {
			isLogin = true;
		}
		return isLogin;
	}

	public boolean isRestartSwitchAccount() {
		if (GrBaseInfo.gIsRestartWhenSwitchAccount) {
			return true;
		} else
			return false;
	}

	public void setRestartSwitchAccount(boolean isRestart) {
		GrBaseInfo.gIsRestartWhenSwitchAccount = isRestart;
	}

	public void setScreenOrientation(int orientation) {
		int transOrientation;
		// 0 maps to portrait, 1 to landscape, and 2 or any other value to sensor, so 5 gives
		// SCREEN_ORIENTATION_SENSOR.
		switch (orientation) {
		case 0:
			transOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			break;
		case 1:
			transOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			break;
		case 2:
			transOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		default:
			transOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
			break;
		}
		GrBaseInfo.screenOrientation = transOrientation;
	}

	/**
	 * 设置Fcm 
	 * 
	 */
	public void setFcm(String fcm) {
		// Without a session object the value is dropped.
		if (GrBaseInfo.gSessionObj != null) {
			GrBaseInfo.gSessionObj.setFcm(fcm);
		}
	}
	/**
	 * 获取Fcm 
	 *
	 */
	public String getFcm() {
		return GrBaseInfo.gSessionObj != null ? GrBaseInfo.gSessionObj.getFcm() : null;
	}

	/**
	 * 获取用户UID
	 *
	 */
	public String getUserID() {
		return GrBaseInfo.gSessionObj != null ? GrBaseInfo.gSessionObj
				.getUid() : null;
	}
	public String getSessionId(Context ctx) {
		// Null unless isLogin is true and a session object exists.
		return (isLogin(ctx) && (GrBaseInfo.gSessionObj != null)) ? GrBaseInfo.gSessionObj
				.getSessionid() : null;
	}
	/**
	 * @return the isContinue
	 */
	public boolean isContinue() {
		return isContinue;
	}

	/**
	 * @param isContinue the isContinue to set
	 */
	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public void setmDialog(Dialog mDialog) {
		// The parameter shadows the field, so the dialog cancelled here is the one passed in, not
		// the one held before.
		CommonFunctionUtils.cancelDialog(mDialog);
		this.mDialog = mDialog;
	}
}
