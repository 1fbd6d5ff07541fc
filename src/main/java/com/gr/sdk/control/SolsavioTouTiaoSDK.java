/*
 * Connects the GRSDK game framework to the GrPlatform channel SDK, and reports register and
 * purchase events through AppLog's GameReportHelper. getParams reads orientation and channel id,
 * which init then applies before it initializes the platform and reports success. login gathers
 * the agent, site and device ids and starts the platform login. A successful login turns the
 * session into a JSON string that is handed to GRSDK.onLoginResult. submitExtraData caches the
 * role data that pay later reads, so the game must submit once before paying. Outcomes reach GRSDK
 * as onResult codes: 1 for init, 5 for login failure, 7 for login cancel, 10 for pay success and
 * 11 for pay failure or cancel.
 */
package com.gr.sdk.control;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.solsavio.game.sdk.GRActivityCallbackAdapter;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.gamesdk.SolsaVioActivityCallback;
import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.dialog.common.GrExitDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.widget.GrTransferInfo;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.utils.ImageUtils;
import com.gr.sdk.BaseSDK;

import org.json.JSONObject;

public class SolsavioTouTiaoSDK extends BaseSDK {
    private static SolsavioTouTiaoSDK mInstance;
    private String mAgentId;
    private String mSiteId;
    private String mDeviceId;
    private IOaidObserver.Oaid oaid;
    /**
     * Last role data given to submitExtraData; it stays null until the game submits once, and pay
     * dereferences it.
     */
    private GRUserExtraData extraData;
    /**
     * Filled by getParams and consumed in init, so getParams must run first or the platform
     * receives 0.
     */
    private int mScreen_orientation;
    /**
     * Sent to the server as the string value of "platflag" in the login JSON.
     */
    private int mChannelId;
    private boolean isUpRegister = false;
    /**
     * Set by the register listener after a successful registration; the next successful login
     * consumes it and clears it.
     */
    private boolean isRegister = false;

    private SolsavioTouTiaoSDK(){}
    /**
     * Lazy singleton behind a private constructor; every caller shares the ids and flags stored
     * here.
     */
    public static SolsavioTouTiaoSDK getInstance(){
        if (mInstance == null){
            mInstance = new SolsavioTouTiaoSDK();
        }
        return mInstance;
    }

    @Override
    protected void getParams(GRSDKParams params) { //获取参数
        Log.i("examplesdk","s get params");
        mScreen_orientation = params.getInt("SCREEN_ORIENTATION");
        mChannelId = params.getInt("SOLSAVIO_CHANNELID");
        Log.i("examplesdk","mScreen_orientation : "+mScreen_orientation);
    }
    @Override
    protected void init() {  //初始化
        // Reports an SDK behavior event to GrAPI, together with the AppLog device id, before any
        // callbacks are wired.
        GrAPI.getInstance().grUploadSDKBehavior(GRSDK.getInstance().getContext(),1,AppLog.getDid());
        Log.i("examplesdk", "s init sdk");
        // Of the activity hooks GRSDK forwards, only onActivityResult does anything: it hands the
        // result to GrPlatform. All other hooks are empty.
        GRSDK.getInstance().setActivityCallback(new GRActivityCallbackAdapter() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onSaveInstanceState(Bundle outState) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                GrPlatform.sharedInstance().onActivityResult(requestCode,resultCode,data);
            }
        });
        GrPlatform.sharedInstance().grSetScreenOrientation(mScreen_orientation); //设置屏幕方向
        // The lifecycle callback passed to the platform has only empty methods.
        GrPlatform.sharedInstance().grInitSDK(GRSDK.getInstance().getContext(),
                new SolsaVioActivityCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResume() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onRestart() {

                    }

                    @Override
                    public void onPause() {

                    }
                    @Override
                    public void onDestroy() {

                    }
                    @Override
                    public void onCreate(Bundle savedInstanceState) {

                    }
                    @Override
                    public void onBackPressed() {
                    }
                    @Override
                    public void onSaveInstanceState(Bundle outState) {
                    }
                    @Override
                    public void onNewIntent(Intent intent) {
                    }
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                    }
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                });

        //初始化结束
        state = SDKState.StateInited;
        // Init is reported as successful as soon as grInitSDK returns, without waiting for any
        // platform callback.
        GRSDK.getInstance().onResult(1,"init success");
    }

    @Override
    protected void getTokenSuccess() {
        // Closes the "entering game" progress dialog that a successful login opens.
        hideProgressDialog(GRSDK.getInstance().getContext());
    }
    @Override
    protected void login() {  //登录
        Log.i("examplesdk","s login sdk");
        // These ids are captured on each login call and reused in the JSON built when login
        // succeeds.
        mAgentId = CommonFunctionUtils.getAgentId(GRSDK.getInstance().getContext());
        mSiteId = CommonFunctionUtils.getSiteId(GRSDK.getInstance().getContext());
        mDeviceId = Util.getDeviceParams(GRSDK.getInstance().getContext());

        // Each login call passes a new listener object to the platform.
        GrPlatform.sharedInstance().grLogin(GRSDK.getInstance().getContext(), new SolsaVioCallBackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                switch (code) {
                    // Code 0 shows the progress dialog, marks the state as logged in and builds
                    // the login JSON from the global session object.
                    case 0://登陆成功
                        showProgressDialog(GRSDK.getInstance().getContext(),"正在进入游戏，请稍后...");
                        state = SDKState.StateLogined;
                        String result = getSolsavioLoginParam(GrBaseInfo.gSessionObj.getUname(),GrBaseInfo.gSessionObj.getSessionid(), mDeviceId, AppLog.getDid(),mAgentId, mSiteId, mChannelId+"");
                        // A registration has just happened, so true is stored under the user's
                        // name as the preference key. The flag is then cleared so that only the
                        // first login after registering writes it.
                        if(isRegister){
                            ImageUtils.setSharePreferences(GRSDK.getInstance().getContext(), GrBaseInfo.gSessionObj.getUname()+"",true);
                            isRegister = false;
                        }
                        // Copies the session's check_verified flag into GrAPI: 1 sets true and any
                        // other value sets false.
                        if(GrBaseInfo.gSessionObj.getCheck_verified()==1){
                            GrAPI.getInstance().grSetCheckVerified(true);
                        }else {
                            GrAPI.getInstance().grSetCheckVerified(false);
                        }
                        GRSDK.getInstance().onLoginResult(result,GRSDK.getInstance().getContext());
                        break;

                    // -1 reports code 7. Both -5 and -100 report code 5, but only -100 moves the
                    // state back to StateInited. Any other code sends nothing to GRSDK.
                    case -1://登录取消
                        GRSDK.getInstance().onResult(7,"login cancel");
                        break;

                    case -5:
                        GRSDK.getInstance().onResult(5,"login failed");
                        break;
                    case -100:
                        state = SDKState.StateInited;
                        GRSDK.getInstance().onResult(5,"login failed");
                        break;
                }
            }

            @Override
            public void finishLogoutProcess(int i) {
                // A logout started inside the platform is passed on to the game through GRSDK.
                GRSDK.getInstance().onLogout();
            }

        });

        // Only code 0 counts as a registration. It reports the register event and sets isRegister
        // so the next successful login records the preference.
        GrPlatform.sharedInstance().grSetRegisterListener(new SolsaVioCallBackListener.OnCallbackListener() {
            @Override
            public void callback(int code) {
                switch (code) {
                    case 0:
                        GameReportHelper.onEventRegister("示例工作室",true);
                        isRegister = true;
                        break;
                }
            }
        });
    }

    @Override
    protected void pay(GRPayParams params) {  //支付
        Log.i("examplesdk", "s pay");
        // Role and product details travel to the platform in a GrTransferInfo. The role fields
        // come from the cached extraData, so a pay call before any submitExtraData call throws a
        // NullPointerException.
        GrTransferInfo channelInfo = new GrTransferInfo(9000);
        channelInfo.addElement("payServerName",params.getServerName());
        channelInfo.addElement("payRoleId",params.getRoleId());
        channelInfo.addElement("payRoleLevel",params.getRoleLevel());
        channelInfo.addElement("payVipLevel",params.getVip());
        channelInfo.addElement("payProductId",params.getProductId());
        channelInfo.addElement("payProductName",params.getProductName());
        channelInfo.addElement("payProductDesc",params.getProductDesc());
        channelInfo.addElement("payRoleCreateTime",extraData.getRoleCreateTime());
        channelInfo.addElement("payRoleFight",extraData.getPower());
        channelInfo.addElement("payRoleCareer",extraData.getProfessionid());
        // Gender text maps "男" to 1 and "女" to 2, and anything else to 0; getGender must not be
        // null because equals is called on it.
        int role_sex = 0;
        if (extraData.getGender().equals("男")){
            role_sex = 1;
        }else if (extraData.getGender().equals("女")){
            role_sex = 2;
        }
        channelInfo.addElement("payRoleSex",role_sex);
        channelInfo.addElement("payRemainCurrency",extraData.getMoneyNum());
        // 金额参数单位：分
        GrPlatform.sharedInstance().grPay(GRSDK.getInstance().getContext(),
                params.getPrice() * 100,
                params.getOrderID(),
                params.getServerId(),
                params.getRoleName(),
                params.getPaid_amount(),
                params.getDiscount(),
                channelInfo,
                new SolsaVioCallBackListener.OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        // Only codes 0, -150 and -152 are handled; any other result sends nothing
                        // to GRSDK.
                        switch (code) {
                            case 0://支付成功
                                // The purchase event uses the price in its original unit, while
                                // grPay received price × 100; for example, price 6 was sent as
                                // 600.
                                GameReportHelper.onEventPurchase(null,null,null,1,
                                        null,null,true,
                                        params.getPrice());
                                GRSDK.getInstance().onResult(10,"pay success");
                                Log.e("examplesdk","tt pay success");
                                break;
                            case -150://支付失败
                                GameReportHelper.onEventPurchase(null,null,null,1,
                                        null,null,false,
                                        params.getPrice());
                                // Failure and cancel both report code 11 and differ only in their
                                // message text.
                                GRSDK.getInstance().onResult(11,"pay failed. error:");
                                Log.e("examplesdk","tt pay failed");
                                break;
                            case -152://支付取消
                                GameReportHelper.onEventPurchase(null,null,null,1,
                                        null,null,false,
                                        params.getPrice());
                                GRSDK.getInstance().onResult(11,"pay canceled");
                                Log.e("examplesdk","tt pay canceled");
                                break;
                        }
                    }
                });
    }

    /**
     * 登陆结果返回成功的参数
     *
     * @param userName
     * @param sessionId
     * @return JSON字符串
     */
    private String getSolsavioLoginParam(String userName, String sessionId, String deviceid, String toutiao_deviceid, String agentId, String siteId, String solsavioFlag) {
        // The keys are fixed strings. JSONObject.put with a null value removes that key, so a null
        // agentId, for example, leaves "agent_id" out. Any exception is printed, and the JSON
        // built so far is still returned.
        JSONObject ext = new JSONObject();
        try {
            ext.put("openid", userName);
            ext.put("sessionid", sessionId);
            ext.put("uuid", deviceid);
            ext.put("toutiao_device_id", toutiao_deviceid);
            ext.put("agent_id", agentId);
            ext.put("site_id", siteId);
            ext.put("platflag", solsavioFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext.toString();
    }

    @Override
    protected void logout() { //登出
        Log.i("examplesdk", "s logout sdk");
        // The float view is destroyed on the UI thread, while GRSDK.onLogout below runs right away
        // on the calling thread without waiting for it.
        GRSDK.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {//关闭悬浮窗
                if(GrFloatView.getInstance().isShowing()){
                    GrFloatView.getInstance().onDestroyFloatView();
                }
            }
        });
        GRSDK.getInstance().onLogout();

    }

    @Override
    protected void exit() { //退出
        // The activity is finished and the process ended with System.exit(0) only when the
        // platform exit dialog reports success; the code argument is ignored.
        GrPlatform.sharedInstance().grExit(GRSDK.getInstance().getContext(), new GrExitDialog.GrExitListener() {
            @Override
            public void exitSuccess(int code) {
                GRSDK.getInstance().getContext().finish();
                System.exit(0);
            }
        });
    }

    @Override
    protected void submitExtraData(GRUserExtraData extraData) { //上传数据
        // The data is cached here for pay. Gender gets the same mapping as in pay. The upload
        // sends "nologin" as the user id while GRSDK holds no token, and sends the platform type
        // read through ImageUtils as a string.
        this.extraData = extraData;
        int role_sex =0;
        if (extraData.getGender().equals("男")){
            role_sex = 1;
        }else if (extraData.getGender().equals("女")){
            role_sex =2;
        }
        //extraData的dataType，有：1.SubmitTypeCreateRole(创建角色上传)，2.SubmitTypeLevelUp(角色升级上传)，
        // 3.SubmitTypeExitGame(退出游戏上传)，4.SubmitTypeEnterGame(进入游戏上传)，
        // 5.SubmitTypeEnterNewGuide(新手引导上传)，6.SubmitTypePay(支付成功上传)。
        GrPlatform.sharedInstance().grUpData(GRSDK.getInstance().getContext(),
                extraData.getDataType(),
                ImageUtils.getIntKeyForValue(GRSDK.getInstance().getContext(), "solsavio_login_platformType")+"",
                extraData.getServerID(),
                extraData.getServerName(),
                GRSDK.getInstance().getUToken() == null?"nologin": GRSDK.getInstance().getUToken().getUserID() + "",
                extraData.getRoleID(),
                extraData.getRoleName(),
                extraData.getRoleLevel(),
                extraData.getMoneyNum(),
                GrBaseInfo.gSessionObj.getUname(),
                extraData.getProfession()+"",
                extraData.getRoleCreateTime()+"",
                extraData.getPower()+"",
                role_sex+"",
                extraData.getVip()+"",
                extraData.getMoney(),
                extraData.getOrderId()+"");
        // Data type 6 additionally logs its money value; every data type is uploaded the same way.
        if (extraData.getDataType() == 6){
            Log.e("examplesdk","dataType = "+extraData.getDataType()+", money = "+extraData.getMoney());
        }
    }
}
