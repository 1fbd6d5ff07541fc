/*
 * Launches a WeChat mini program for payment and turns the outcome into a code for the shared
 * pay-process listener. onCreate reads the app ID from manifest metadata, registers with the
 * WeChat API, shows a blocking progress dialog and, when both path and userName extras are
 * present, sends the launch request. Replies come back through onResp, either as a mini-program
 * launch reply whose extMsg decides success or as a direct WeChat pay reply. Returning to this
 * screen after a launch with no launch reply yet is treated as a failure. Every result ends in
 * mHandler, which maps the private code to 0 or -150, hides the dialog, notifies the listener and
 * finishes.
 */
package com.solsavio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.GrProgressDialog;
import com.solsavio.gamesdk.statistics.util.Util;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GrWXEntryActivity extends Activity implements IWXAPIEventHandler {


    private static final String TAG = "GrWXEntryActivity";

    /**
     * Private message codes: mHandler turns -79 into listener code 0, and -78 or any other value
     * into -150; showAlertDialog picks its text from them.
     */
    private static final int CHANGE_TAB_PAY_SUCCEED = -79;
    private static final int CHANGE_TAB_PAY_ERROR = -78;

    private IWXAPI api;

    private GrProgressDialog loadingDialog = null;

    private String path;
    private String userName;
    private String wxAppID;
    /**
     * Stage of the flow: -1 before launch, 1 once pay() has sent the request, 2 once onResp has a
     * launch reply; only 1 makes onResume show the failure dialog.
     */
    private int type = -1;
    /**
     * Together these record a pause followed by a resume, which is how a return from WeChat is
     * detected.
     */
    private boolean isPause = false;
    private boolean isResume = false;
    /**
     * Last step for each result: converts the code, removes the progress dialog, forwards the code
     * when a listener is registered, then closes the activity.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            int code = 0;
            switch (msg.what) {
                case CHANGE_TAB_PAY_SUCCEED:
                    code = 0;
                    break;
                case CHANGE_TAB_PAY_ERROR:
                    code = -150;
                    break;
                default:
                    code = -150;
                    break;
            }
            hideProgressDialog(GrWXEntryActivity.this);
            if(SolsaVioCallBackListener.mOnPayProcessListener != null) {
                SolsaVioCallBackListener.mOnPayProcessListener.sendEmptyMessage(code);
            }
            finish();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.solsavio_black);

        // With this flag set the activity closes at once and hands over to UnifiedPay.sendTag
        // without touching the WeChat API.
        if(MainApplication.MINI_PROGRAM_TAG){
            finish();
            UnifiedPay.sendTag(this);
            return;
        }

        wxAppID = Util.getStringFromMateData(this, "SOLSAVIO_WX_APP_ID");

        // The dialog cannot be cancelled by the user; only onResp or mHandler hides it.
        showProgressDialog(this,"请稍等...");

        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        userName = intent.getStringExtra("userName");
        api = WXAPIFactory.createWXAPI(this, wxAppID, false);
        api.registerApp(wxAppID);
        // Lets the SDK route any result carried by the starting intent to onReq or onResp before a
        // launch is attempted.
        api.handleIntent(getIntent(), this);

        // Only a start carrying both extras launches the mini program; otherwise the activity
        // waits for a callback intent.
        if(path != null && userName != null){
            pay(path, userName);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Type still 1 means onResp has not handled a launch reply, so coming back is reported as
        // failure (-78); once a reply sets type to 2, no dialog appears here.
        if(isPause && isResume){
            if(type == 1) {
                showAlertDialog(-78);
            }
        }

        // Cleared so the next resume needs a fresh pause to count as a return.
        if(isPause){
            isPause = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;

        if(isResume){
            isResume = false;
        }
    }


    /**
     * 打开微信小程序
     * @param path	小程序路径
     * @param userName	微信原始ID
     */
    private void pay(String path, String userName){
        // Targets the release build of the mini program named by its original ID, opened at the
        // given page path.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                 ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        // Set after sending so onResume can tell WeChat was opened from here.
        type = 1;
    }


    /**
     * Builds a dialog only when none exists, so a second call keeps the first message.
     */
    public void showProgressDialog(Activity context,String progressBarMessage) {
        if (loadingDialog == null) {
            loadingDialog = new GrProgressDialog(context, android.R.style.Theme_Dialog,
                    progressBarMessage);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            loadingDialog.show();
        }

    }

    /**
     * Clearing the field lets a later showProgressDialog build a new dialog; when nothing is shown
     * the call does nothing.
     */
    public void hideProgressDialog(Activity context) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it, then lets the SDK dispatch the WeChat
        // callback to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {

        hideProgressDialog(GrWXEntryActivity.this);
        // extMsg is the text the mini program returns; only "true" in any case counts as success,
        // so null or "false" shows the failure dialog. Type 2 stops onResume from adding a second
        // one.
        if(resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData =launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性

            Log.e("solsavio", "extraData : " + extraData);
            if("true".equalsIgnoreCase(extraData)){
                type = 2;
                showAlertDialog(-79);
            }else{
                type = 2;
                showAlertDialog(-78);
            }

        }else if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){//支付返回结果
            Log.i("solsavio","onPayFinish,errCode=" + resp.errCode);

            if(resp.errCode == 0){
                mHandler.sendEmptyMessage(CHANGE_TAB_PAY_SUCCEED);
            }else{
                mHandler.sendEmptyMessage(CHANGE_TAB_PAY_ERROR);
            }
        }
    }

    /**
     * Dismissing the dialog, by its button or by cancelling, posts payCode to mHandler, which
     * reports and finishes; a code other than the two known ones leaves the message empty.
     */
    private void showAlertDialog(final int payCode){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果");
        builder.setCancelable(true);

        if(payCode == CHANGE_TAB_PAY_SUCCEED){
            builder.setMessage("支付成功");
        }else if(payCode == CHANGE_TAB_PAY_ERROR){
            builder.setMessage("支付失败");
        }
        builder.setPositiveButton("确定", null);

        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mHandler.sendEmptyMessage(payCode);
            }
        });

        builder.show();
    }

}
