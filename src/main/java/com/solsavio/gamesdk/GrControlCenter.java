/*
 * Drives the SDK's login, payment, account and deeplink flows behind one lazily created singleton.
 * inital stores the app id, key, channel and context in GrBaseInfo statics that later calls read.
 * login shows a progress dialog, then fetches a private key and the account history on a pool
 * thread, and the result comes back through onGrRequestFinished. That method either starts a login
 * with stored credentials or posts a login dialog to the main thread. Results reach the game
 * through static listeners in SolsaVioCallBackListener, which pay, logout, changePassword and
 * switchAccount install before starting work.
 */
package com.solsavio.gamesdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrAppInfo;
import com.solsavio.gamesdk.base.PhoneBaseInfoHelper;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.deeplink.floatlink.GrDeeplinkFloat;
import com.solsavio.gamesdk.dialog.GrLoginDialog;
import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.context.ApplicationContext;
import com.solsavio.gamesdk.net.model.CoinInfo;
import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.model.PhoneModel;
import com.solsavio.gamesdk.net.service.LoginService;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.net.utilss.StringHelper;
import com.solsavio.gamesdk.statistics.util.NetUtils;
import com.solsavio.gamesdk.statistics.util.ScreenUtils;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.GrTransferInfo;

import java.util.HashMap;
import java.util.List;

public class GrControlCenter implements GrRequestCallback
{
  private static final String TAG = "GrControlCenter";
  /**
   * Built on the first getInstance call with no locking.
   */
  private static GrControlCenter instance;
  /**
   * Set only by login, and read by autoLogin, registerSuccess and onGrRequestFinished, so those
   * calls rely on login having run first.
   */
  private Context mContext;
  /**
   * Set in login on the calling thread and read later on a pool thread to build the UDID.
   */
  private TelephonyManager mTeleManager = null;
  private LoginService mLoginService;
  /**
   * The one progress dialog shared by the login flows; login and setmDialog cancel any earlier
   * dialog before replacing it.
   */
  private Dialog mDialog;
  /**
   * Starts true and is cleared only by cancelDialog; this class never sets it back to true except
   * through setContinue.
   */
  private boolean isContinue = true;

  public boolean isContinue()
  {
    return this.isContinue;
  }

  public void setContinue(boolean isContinue) {
    this.isContinue = isContinue;
  }

  public void setmDialog(Dialog mDialog) {
    CommonFunctionUtils.cancelDialog(this.mDialog);
    this.mDialog = mDialog;
  }

  public void cancelDialog() {
    CommonFunctionUtils.cancelDialog(this.mDialog);
    this.isContinue = false;
  }

  /**
   * 1,800,000 ms is 30 minutes, the delay after which setDeeplink has the float removed.
   */
  private int showDeeplinkFloatTime = 1800000;

  // 0 shows the deeplink float, 1 removes it
  private Handler popupHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      if (msg.what == 0) {
        // Needs inital to have been given an Activity as its context, or this cast fails.
        GrDeeplinkFloat.getInstance().createFloat((Activity)GrBaseInfo.gContext);
      } else if (msg.what == 1)
        GrDeeplinkFloat.getInstance().destroyLinkFloat();
    }
  };

  // Forwards the login thread's result to the login listener: -95 is reported as 0, anything else as 1
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      // Starts at 1, so any code other than -95, including the -99 sent when login fails, reaches
      // the listener as 1.
      int res = 1;
      switch (msg.what) {
      case -95:
        res = 0;
        break;
      }

      // Detaches this handler, which onGrRequestFinished attached before starting the login
      // thread.
      GrLoginControl.setmHandler(null);

      if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
        SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(res);
      }
    }
  };

  public static GrControlCenter getInstance()
  {
    if (instance == null) {
      instance = new GrControlCenter();
    }
    return instance;
  }

  public boolean isRestartSwitchAccount()
  {
    return GrBaseInfo.gIsRestartWhenSwitchAccount;
  }

  public void setRestartSwitchAccount(boolean bRestart) {
    GrBaseInfo.gIsRestartWhenSwitchAccount = bRestart;
  }

  /**
   * Login state comes only from whether a stored account exists; an empty string means logged out,
   * whatever the session object holds.
   */
  public boolean isLogin(Context ctx)
  {
    String account = ImageUtils.getStringKeyForValue(ctx, "solsavio_account");
    if (account.equals("")) {
      return false;
    }

    return true;
  }

  public String getAccount(Context ctx)
  {
    return ImageUtils.getStringKeyForValue(ctx, "solsavio_account");
  }

  public String getGameRoleName(Context ctx)
  {
    return ImageUtils.getStringKeyForValue(ctx, "game_role");
  }

  /**
   * Example: commoditypay -3 leaves product_count at 0, and a null or empty serverId becomes "1".
   * The payment dialog itself is built by GrPayControl.
   */
  public void pay(Context ctx, int commoditypay, String cpOrderId, String serverId, SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener)
  {
    int product_count = 0;
    CoinInfo info = ImageUtils.getCoinInfoFromSharePreferences(ctx);
    // No cached rate starts a background fetch; pay does not wait for it, so the dialog can open
    // before the rate is saved.
    if (info.getExchange_rate() == null) {
      getCoinRate(ctx);
    }
    if (!isLogin(ctx)) {
      Toast.makeText(ctx, R.string.solsavio_no_login, Toast.LENGTH_SHORT).show();
    } else {
      if (onPayProcessListener != null) {
        // A null listener keeps whichever one was installed earlier.
        SolsaVioCallBackListener.mOnPayProcessListener = onPayProcessListener;
      }

      if (ctx != null) {
        if (TextUtils.isEmpty(serverId)) {
          serverId = "1";
        }
        if (commoditypay >= 0) {
          product_count = commoditypay;
        }
        GrTransferInfo transferInfo = new GrTransferInfo(9001);
        transferInfo.addElement("productCount", product_count);
        transferInfo.addElement("payCpOrderId", cpOrderId);
        transferInfo.addElement("payServerId", serverId);
        GrPayDialog dialog = GrPayControl.createPayDialog((Activity)ctx, onPayProcessListener, transferInfo);
        dialog.show();
      }
    }
  }

  /**
   * Copies the role and product fields from the caller's transferInfo into a new packet and builds
   * the dialog directly; transferInfo must not be null, since it is read for many keys.
   */
  public void pay(Context ctx, int commoditypay, String paycpOrderId, String serverId, String roleName, String paidAmount, String discount, GrTransferInfo transferInfo, SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener)
  {
    int product_count = 0;
    CoinInfo info = ImageUtils.getCoinInfoFromSharePreferences(ctx);
    if (info.getExchange_rate() == null) {
      getCoinRate(ctx);
    }
    if (!isLogin(ctx)) {
      Toast.makeText(ctx, R.string.solsavio_no_login, Toast.LENGTH_SHORT).show();
    } else {
      if (onPayProcessListener != null) {
        SolsaVioCallBackListener.mOnPayProcessListener = onPayProcessListener;
      }

      if (ctx != null) {
        if (TextUtils.isEmpty(serverId)) {
          serverId = "1";
        }
        if (commoditypay >= 0) {
          product_count = commoditypay;
        }

        GrTransferInfo payInfo = new GrTransferInfo(9001);
        payInfo.addElement("productCount", product_count);
        payInfo.addElement("payServerId", serverId);
        payInfo.addElement("payPaidAmount", paidAmount);
        payInfo.addElement("payDiscount", discount);
        payInfo.addElement("payServerName", transferInfo.getValueByKey("payServerName"));
        payInfo.addElement("payRoleId", transferInfo.getValueByKey("payRoleId"));
        payInfo.addElement("payRoleName", roleName);
        payInfo.addElement("payRoleLevel", transferInfo.getValueByKey("payRoleLevel"));
        payInfo.addElement("payVipLevel", transferInfo.getValueByKey("payVipLevel"));
        payInfo.addElement("payProductId", transferInfo.getValueByKey("payProductId"));
        payInfo.addElement("payProductName", transferInfo.getValueByKey("payProductName"));
        payInfo.addElement("payProductDesc", transferInfo.getValueByKey("payProductDesc"));
        payInfo.addElement("payCpOrderId", paycpOrderId);
        payInfo.addElement("payRoleCreateTime", transferInfo.getValueByKey("payRoleCreateTime"));
        payInfo.addElement("payRoleFight", transferInfo.getValueByKey("payRoleFight"));
        payInfo.addElement("payRoleCareer", transferInfo.getValueByKey("payRoleCareer"));
        payInfo.addElement("payRoleSex", transferInfo.getValueByKey("payRoleSex"));
        payInfo.addElement("payRemainCurrency", transferInfo.getValueByKey("payRemainCurrency"));

        GrPayDialog dialog = new GrPayDialog((Activity)ctx, onPayProcessListener, payInfo);
        dialog.show();
      }
    }
  }

  public void setOnExitPlatform(SolsaVioCallBackListener.OnExitPlatformListener exitPlatformListener)
  {
    // A null listener is ignored rather than clearing the current one.
    if (exitPlatformListener != null)
      SolsaVioCallBackListener.mExitPlatformListener = exitPlatformListener;
  }

  public int inital(final GrAppInfo appInfo)
  {
    // -5 is returned when appInfo, its context, app id or app key is null; the channel id may be
    // null.
    int res = -5;
    if ((appInfo == null) || (appInfo.getCtx() == null) || (appInfo.getAppId() == null) || (appInfo.getAppKey() == null))
    {
      return res;
    }

    GrBaseInfo.gAppId = appInfo.getAppId();
    GrBaseInfo.gAppKey = appInfo.getAppKey();
    GrBaseInfo.gChannelId = appInfo.getChannelId();
    GrBaseInfo.gContext = appInfo.getCtx();
    // Clears any session, so getUserID, getFcm and getSessionId give null until a new login stores
    // one.
    GrBaseInfo.gSessionObj = null;
    // Runs on a pool thread, so inital can return 0 before this task has finished.
    SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable()
    {
      public void run()
      {
        MobilePlatformApplication.getApp();
        R.init(appInfo.getCtx());
      }
    });
    // The stored info is uploaded only when the saved flag says so.
    boolean isUpload = ImageUtils.getStringKeyForBoolValue(appInfo.getCtx(), "solsavio_is_upload");
    if (isUpload) {
      GrLoginControl.getInstance().upLoadInfo(appInfo.getCtx());
    }
    res = 0;
    return res;
  }

  // Maps the SDK orientation setting to the activity screen orientation value
  public void setScreenOrientation(int value)
  {
    switch (value) {
    case 0:
      value = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      break;
    case 1:
      value = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      break;
    case 2:
      value = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
      break;
    // Any value other than 0 and 1 falls back to sensor, so 5 gives the same result as 2.
    default:
      value = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    // Only stored; this method does not apply the orientation to any activity.
    GrBaseInfo.screenOrientation = value;
  }

  public void login(Context ctx, boolean autologin, String username)
  {
    // Removes the float view before the login flow starts.
    GrFloatView.getInstance().onDestroyFloatView();

    // "phone" is the telephony service name.
    this.mTeleManager = ((TelephonyManager)ctx.getSystemService("phone"));
    this.mContext = ctx;

    CommonFunctionUtils.cancelDialog(this.mDialog);

    // A non-zero update state ends login here without a dialog or any listener call.
    int result = ImageUtils.getIntKeyForValue(ctx, "solsavio_sdkversion_update_state");
    if (result != 0)
      return;
    try
    {
      // The dialog stays up until onGrRequestFinished or the worker's catch block cancels it.
      this.mDialog = new CustProgressDialog(ctx, R.style.solsavio_LoginDialog, this.mContext.getString(R.string.solsavio_is_checking));
      this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
      {
        public void onDismiss(DialogInterface dialog) {
          Log.i("GrControlCenter", "login: getHistoryAccount dialog onDismiss listener");
        }
      });
      this.mDialog.show();
      // The coin rate fetch runs alongside the history request on the pool.
      getCoinRate(ctx);
      SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
        public void run() {
          try {
            // The key goes into the shared ApplicationContext before the history request is sent
            // from this same thread.
            String privateKey = SystemService.getInstance().getPrivateKey(GrBaseInfo.gAppId);
            ApplicationContext.shareContext().constructPrivateKey(privateKey);
            String deviceId = null;
            try {
              deviceId = GrControlCenter.this.mTeleManager.getDeviceId();
            } catch (SecurityException e) {
              // Android 10 and later give the device id to privileged apps only: the udid goes without it
            }
            // Example: android_id "abc" with no device id gives "abc-null", since concatenating a
            // null reference yields "null".
            ApplicationContext.shareContext().UDID = (Settings.System.getString(ctx.getContentResolver(), "android_id") + "-" + deviceId);
            HashMap<String, String> params = new HashMap<>();
            // The server id for the history request is fixed at "1".
            params.put("server_id", "1");
            params.put("appid", GrBaseInfo.gAppId);
            String agent_id = CommonFunctionUtils.getAgentId(GrControlCenter.this.mContext);
            params.put("agent_id", agent_id);
            params.put("placeid", CommonFunctionUtils.getSiteId(GrControlCenter.this.mContext));
            String channel = ImageUtils.getStringKeyForValue(ctx, "SOLSAVIO_CHANNELID");
            // The origin tag List.class.getName() is what onGrRequestFinished matches to take the
            // history branch.
            GrControlCenter.this.mLoginService.getHistoryAccount(GrBaseInfo.gAppId, params, channel, List.class.getName(), GrControlCenter.this);
          } catch (Exception e) {
            e.printStackTrace();
            // On any failure the dialog closes and -99 goes to mHandler, which reports it to the
            // login listener as 1.
            CommonFunctionUtils.cancelDialog(GrControlCenter.this.mDialog);
            GrControlCenter.this.mHandler.sendEmptyMessage(-99);
          }
        }
      });
    }
    catch (Exception e)
    {
      // Covers only building and showing the dialog and submitting the task; worker errors are
      // caught inside the task.
      e.printStackTrace();
    }
  }

  // Fetches the coin exchange info, up to three attempts
  public void getCoinRate(Context context) {
    SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
      public void run() {
        synchronized (this) {
          boolean isSuccess = false;
          // Only an exception leads to another attempt; a null result or a ret other than 1 ends
          // the task at once. Example: two exceptions and then a good reply make three calls.
          for (int i = 0; (i < 3) && (!isSuccess); i++)
            try {
              CoinInfo info = SystemService.getInstance().getGameCoinInfo(GrBaseInfo.gAppId);

              if (info == null) {
                return;
              }
              if (info.getRet() != 1) {
                return;
              }
              // The cached info is what both pay methods check for an exchange rate.
              ImageUtils.setCoinInfoToSharePreferences(context, info);
              isSuccess = true;
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
      }
    });
  }

  public void logout(Context ctx, SolsaVioCallBackListener.OnCallbackListener listener) {
    // Auto-login is turned off before logout so it is not used next time.
    ImageUtils.setSharePreferences(ctx, "solsavio_is_auto_login", false);
    if (listener != null) {
      SolsaVioCallBackListener.mLogoutListener = listener;
    }
    GrLoginControl.getInstance().startLogoutThread(ctx);
  }

  public void changePassword(Context ctx, String username, String password, String newPassword, SolsaVioCallBackListener.OnCallbackListener listener)
  {
    if (listener != null) {
      SolsaVioCallBackListener.mChangePasswordListener = listener;
    }
    GrLoginControl.getInstance().startChangePasswordThread(ctx, username, password, newPassword);
  }

  public void switchAccount(Context ctx, SolsaVioCallBackListener.OnLoginProcessListener onLoginProcessListener)
  {
    if (onLoginProcessListener != null) {
      SolsaVioCallBackListener.mOnLoginProcessListener = onLoginProcessListener;
    }
    ImageUtils.setSharePreferences(ctx, "solsavio_is_auto_login", false);
    // With restart on, the app's launch activity is started with CLEAR_TOP; otherwise login runs
    // again in place. Auto-login is cleared in both cases.
    if (isRestartSwitchAccount()) {
      Activity activity = (Activity)ctx;
      Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());

      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      ctx.startActivity(intent);
    } else {
      login(ctx, false, "");
    }
  }

  public void setDebugMode(Context context) {
    // Debug logging is turned on only when the device is not detected as an emulator.
    if (!CommonFunctionUtils.isEmulator(context)) {
      Log.setDebugMode();
    }
  }

  public void uploadGameInfo(final String serverID) {
    new Thread(new Runnable()
    {
      public void run() {
        // Nothing is uploaded when there is no session.
        synchronized (this) {
          if (GrBaseInfo.gSessionObj != null) {
            GrLoginControl.getInstance().startUploadInfo(GrBaseInfo.gSessionObj.getUname(), serverID);
          }
        }
      }
    }).start();
  }

  public void autoLogin(final Context ctx, final String username, final String password, final boolean verify)
  {
    // Device details are read on the calling thread, and only the login request goes to the pool.
    final String mScreenResolution = ScreenUtils.getScreenWidth(ctx) + "x" + ScreenUtils.getScreenHeight(ctx);
    final String battery = String.valueOf(ImageUtils.getIntKeyForValue(ctx, "solsavio_phone_battery"));
    final String processor_model = PhoneBaseInfoHelper.getCpuName(this.mContext);
    final String baseband = PhoneBaseInfoHelper.getBaseband_Ver();
    // Reuses the dialog from login if one exists; autoLogin never creates one.
    if (this.mDialog != null) {
      this.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
          Log.i("GrControlCenter", "autoLogin: autoLogin dialog onDismiss listener");
        }
      });
      this.mDialog.show();
    }
    SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
      public void run() {
        // The "int" origin routes the result to the second branch of onGrRequestFinished.
        GrLoginControl.getInstance().startAutoLogin(ctx, username, password, verify, NetUtils.getNetworkStateName(ctx), mScreenResolution, Build.VERSION.RELEASE, battery, processor_model, baseband, PhoneModel.oaid, PhoneModel.device_model, PhoneModel.device_brand, PhoneModel.memory, PhoneModel.remain_memory, PhoneModel.cpu_count, PhoneModel.cpu_max_frequency, PhoneModel.disk_size, PhoneModel.remain_disk_size, PhoneModel.app_version, "int", GrControlCenter.this);
      }
    });
  }

  public String getSessionId(Context ctx)
  {
    String sessionid = null;
    // Gives null unless there is both a stored account and a session object.
    if ((!isLogin(ctx)) || (GrBaseInfo.gSessionObj == null)) {
      return null;
    }
    sessionid = GrBaseInfo.gSessionObj.getSessionid();
    return sessionid;
  }

  public String getUserID() {
    String userid = null;
    if (GrBaseInfo.gSessionObj != null) {
      userid = GrBaseInfo.gSessionObj.getUid();
    }
    return userid;
  }

  public String getVersion() {
    return "1.0";
  }

  public String getFcm() {
    String fcm = null;
    if (GrBaseInfo.gSessionObj != null) {
      fcm = GrBaseInfo.gSessionObj.getFcm();
    }
    return fcm;
  }

  public void setFcm(String fcm) {
    if (GrBaseInfo.gSessionObj != null)
      GrBaseInfo.gSessionObj.setFcm(fcm);
  }

  public void setRegisterListener(SolsaVioCallBackListener.OnCallbackListener listener)
  {
    if (listener != null)
      SolsaVioCallBackListener.mRegisterListener = listener;
  }

  public void registerSuccess(Context context, String account, String password, boolean autoLogin)
  {
    // Signs in with the new credentials on the context saved by login; the autoLogin argument
    // becomes the verify flag.
    autoLogin(this.mContext, account, password, autoLogin);
  }

  private GrControlCenter() {
    this.mLoginService = new LoginService();
  }

  public void setDeeplink(Intent intent) {
    Uri typeUri = intent.getData();
    if (typeUri != null) {
      Log.i("grDeeplink", typeUri.toString() + ":" + typeUri.getHost());
      try {
        // A missing query parameter makes parseInt throw, which the catch logs. Example:
        // ?os=1&type=1 shows the float after one second and removes it 30 minutes later.
        int actionType = Integer.parseInt(typeUri.getQueryParameter("os"));
        int dispatchType = Integer.parseInt(typeUri.getQueryParameter("type"));
        Log.i("grDeeplink", "dispatchUri" + "buffer:" + actionType + "type:" + dispatchType);
        if ((actionType == 1) && (dispatchType == 1)) {
          // Each matching intent schedules another show and remove pair; earlier pending messages
          // are not removed.
          this.popupHandler.sendEmptyMessageDelayed(0, 1000L);
          this.popupHandler.sendEmptyMessageDelayed(1, this.showDeeplinkFloatTime);
        }
      } catch (Exception e) {
        Log.e("GrControlCenter", "Uri Parse Error");
      }
    }
  }

  public void onGrRequestFinished(String orgin, Object result)
  {
    // The origin string picks the branch: the history request's class-name tag, or "int" from
    // autoLogin.
    if (orgin.equals(List.class.getName())) {
      CommonFunctionUtils.cancelDialog(this.mDialog);
      // Dialogs must be created on the main thread, so the UI work below is posted through the
      // main Looper.
      Handler handler = new Handler(Looper.getMainLooper());
      final List list = (List)result;
      final LoginInfo info = GrLoginControl.getLastLoginInfo(this.mContext, list);
      boolean isLogin = ImageUtils.getStringKeyForBoolValue(this.mContext, "solsavio_login");
      // With the saved login flag set, the stored account and password are sent again, and the
      // result comes back through mHandler.
      if (isLogin) {
        String mScreenResolution = ScreenUtils.getScreenWidth(this.mContext) + "x" + ScreenUtils.getScreenHeight(this.mContext);
        String battery = String.valueOf(ImageUtils.getIntKeyForValue(this.mContext, "solsavio_phone_battery"));
        String processor_model = PhoneBaseInfoHelper.getCpuName(this.mContext);
        String baseband = PhoneBaseInfoHelper.getBaseband_Ver();

        String username = ImageUtils.getStringKeyForValue(this.mContext, "solsavio_account");
        String password = ImageUtils.getStringKeyForValue(this.mContext, "solsavio_password");
        boolean verify = true;
        GrLoginControl.setmHandler(this.mHandler);
        GrLoginControl.getInstance().startLoginThread(this.mContext, username, password, verify, NetUtils.getNetworkStateName(this.mContext), mScreenResolution, Build.VERSION.RELEASE, battery, processor_model, baseband, PhoneModel.oaid, PhoneModel.device_model, PhoneModel.device_brand, PhoneModel.memory, PhoneModel.remain_memory, PhoneModel.cpu_count, PhoneModel.cpu_max_frequency, PhoneModel.disk_size, PhoneModel.remain_disk_size, PhoneModel.app_version);
      }
      else if ((info != null) && (!StringHelper.isBlank(info.getU()))) {
        handler.post(new Runnable() {
          public void run() {
            int isUpdate = ImageUtils.getIntKeyForValue(GrControlCenter.this.mContext, "solsavio_sdkversion_update_state");
            if (isUpdate == 0) {
              GrLoginDialog loginDialog = GrLoginControl.createLoginDialog((Activity)GrControlCenter.this.mContext, list, false);
              loginDialog.show();
            }
          }
        });
      } else {
        Log.i("GrControlCenter", "login: 自动登录,但未获取用户名");
        handler.post(new Runnable() {
          public void run() {
            int isUpdate = ImageUtils.getIntKeyForValue(GrControlCenter.this.mContext, "solsavio_sdkversion_update_state");
            if (isUpdate == 0) {
              GrLoginDialog loginDialog = GrLoginControl.createLoginDialog((Activity)GrControlCenter.this.mContext, null, true);
              loginDialog.show();
            }
          }
        });
      }
    } else if (orgin.equals("int")) {
      CommonFunctionUtils.cancelDialog(this.mDialog);
      // Unlike mHandler, this branch passes the code on to the listener unchanged.
      int loginResult = (Integer) result;
      if (SolsaVioCallBackListener.mOnLoginProcessListener != null)
        SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(loginResult);
      else
        Log.i("GrControlCenter", "SolsaVioCallBackListener.mOnLoginProcessListener = null");
    }
  }
}
