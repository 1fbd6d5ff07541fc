/*
 * Connects an addiction-check task to the game's UI. start() passes this object to
 * GrAddictionCheckTask as its listener and registers mTipHandler with both GrAPI and GrPlatform.
 * The task then reports limits through addiction() and age-warning events through ageWarnTipsShow
 * and ageWarnTipsDismiss. Limit codes become dialogs posted to the main thread.
 * Forced-verification messages on mTipHandler show a verification dialog and, on its callback,
 * restart the task. Because the constructor does not keep its activity, start() must run before
 * addiction().
 */
package com.gr.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.solsavio.game.sdk.GRAddictionCheck;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.utils.GRHttpUtils;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.dialog.common.GrTipDialog;
import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.widget.view.GrFcmDialog;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.dialog.common.GrTipsContentDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.GrRUtil;
import com.gr.sdk.addictioncheck.GrAddictionCheckTask;
import com.gr.sdk.addictioncheck.popupwindow.GrAgeWarnView;

/**
 * 防沉迷檢測sdk
 */
public class AddictionCheckPluginSDK implements GRAddictionCheck, GrAddictionCheckTask.AddictionListener {
    /**
     * Set only by start() and ageWarnTipsShow(), and read by every dialog and metadata lookup
     * below, so it is null until one of those runs.
     */
    private Activity activity;
    /**
     * True while the forced verification dialog is up. dialog() checks it so tip dialogs do not
     * open over that dialog, and the callback message clears it.
     */
    private boolean isFcmShow = false;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this object. It is also the handler passed to the verification and tip dialogs.
     */
    private Handler mTipHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case Constants.HANDLER_PROVE_FCM_FORCE:
                    // Uses the gamesdk dialog only when the task's platform flag is 0 and the
                    // manifest channel key equals "GRSDK"; every other case takes the mobile
                    // package's class of the same name.
                    if (GrAddictionCheckTask.getInstance().getPlatformFlag() == 0
                            && "GRSDK".equals(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_CHANNEL_KEY"))) {
                        GrFcmDialog fcmDialog = GrFcmDialog.getInstance(activity, 1, mTipHandler);
                        fcmDialog.setFcmType(1);
                        fcmDialog.show();
                    } else {
                        com.solsavio.mobile.widget.view.GrFcmDialog fcmDialog = com.solsavio.mobile.widget.view.GrFcmDialog.getInstance(activity, 1, mTipHandler);
                        fcmDialog.setFcmType(1);
                        fcmDialog.show();
                    }
                    isFcmShow = true;
                    GrAPI.getInstance().grUploadSDKBehavior(activity, 13);
                    break;
                // Sent back when the verification dialog finishes: arg1 of 2 restarts the task
                // through its no-argument start(), and any other value calls startFcm with 180.
                case Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK:
                    isFcmShow = false;
                    if (msg.arg1 == 2) {
                        GrAddictionCheckTask.getInstance().start();
                    } else {
                        GrAddictionCheckTask.getInstance().startFcm(180L);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Bound to the main looper, so age-warning view changes run on the UI thread whichever thread
     * calls ageWarnTipsShow or ageWarnTipsDismiss; what 0 shows the view and what 1 hides it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 啟動年齡提醒
                    GrAgeWarnView.getInstance().startAgeWarnView(activity);
                    break;
                case 1:// 關閉年齡提醒
                    // Dismisses only when the view is showing, so a dismiss message with nothing
                    // visible does nothing.
                    if (GrAgeWarnView.getInstance().isShowing()) {
                        GrAgeWarnView.getInstance().dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The activity argument is not stored; start() supplies the activity used later.
     */
    public AddictionCheckPluginSDK(Activity activity) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported.
        return true;
    }

    @Override
    public boolean start(Activity activity, int type) {
        this.activity = activity;
        GrAddictionCheckTask.getInstance().start(activity, this, type);
        // GrAPI and GrPlatform get the same handler, so forced-verification messages from either
        // one reach this class.
        GrAPI.getInstance().grSetFcmHandler(mTipHandler);
        GrPlatform.sharedInstance().grSetFcmHandler(mTipHandler);
        return true;
    }

    @Override
    public void pause() {
        GrAddictionCheckTask.getInstance().pauseBuzzerTimer();
    }

    @Override
    public void addiction(final int addiction) {
        Log.d("solsavio", "addiction : " + addiction);
        // Every code, including unrecognized ones, first stores false under "solsavio_login";
        // codes outside 1 to 4 do nothing else.
        ImageUtils.setSharePreferences(activity, "solsavio_login", false);
        if (addiction == 1) {
            String content = activity
                    .getString(GrRUtil.getString(activity, "gr_fcm_tips_0_17_years_limt"));
            tipContentDialog(activity, content, 0);
        } else if (addiction == 2) {
            // Codes 2 and 3 share one format string and differ only in the value substituted: "3"
            // for code 2 and "1.5" for code 3.
            String content = String.format(
                    activity.getString(GrRUtil.getString(activity, "gr_fcm_tips_hours_limt")),
                    "3");
            tipContentDialog(activity, content, 0);
        } else if (addiction == 3) {
            String content = String.format(
                    activity.getString(GrRUtil.getString(activity, "gr_fcm_tips_hours_limt")),
                    "1.5");
            tipContentDialog(activity, content, 0);
        } else if (addiction == 4) {
            // Only code 4 goes through dialog() with tip type 2, so only it is withheld while the
            // verification dialog shows; codes 1 to 3 always show their content dialog.
            dialog(activity, activity.getString(GrRUtil.getString(activity, "gr_fcm_tips")), 2);
        }
    }

    private void dialog(final Activity act, final String msg, final int type) {
        GRSDK.getInstance().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Same package choice as in mTipHandler; the metadata lookup reads the activity
                // field, while the dialog is built with act.
                if (GrAddictionCheckTask.getInstance().getPlatformFlag() == 0
                        && "GRSDK".equals(GRHttpUtils.getStringFromMateData(activity, "SOLSAVIO_CHANNEL_KEY"))) {
                    GrTipDialog tipDialog = GrTipDialog.getInstance(act, msg, mTipHandler, type);
                    tipDialog.setTipType(type);
                    if (!isFcmShow) {
                        tipDialog.show();
                    }
                } else {
                    com.solsavio.mobile.dialog.common.GrTipDialog tipDialog = com.solsavio.mobile.dialog.common.GrTipDialog.getInstance(act, msg, mTipHandler, type);
                    tipDialog.setTipType(type);
                    if (!isFcmShow) {
                        tipDialog.show();
                    }
                }

            }
        });
    }

    private void tipContentDialog(final Activity act, final String msg, final int type) {
        GRSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GrTipsContentDialog tipDialog = GrTipsContentDialog.getInstance(act, msg, type);
                tipDialog.show();
            }
        });

    }

    @Override
    public void ageWarnTipsDismiss(Activity activity) {
        Log.i("solsavio", "ageWarnTipsDismiss");
        // Posted rather than run directly, so the dismiss happens on mHandler's main-looper
        // thread.
        Message m = new Message();
        m.what = 1;
        mHandler.sendMessage(m);
    }

    @Override
    public void ageWarnTipsShow(Activity activity) {
        Log.i("solsavio", "ageWarnTipsShow");
        // Replaces the stored activity so the warning view attaches to the caller's current
        // activity.
        this.activity = activity;
        Message m = new Message();
        m.what = 0;
        mHandler.sendMessage(m);
    }

}
