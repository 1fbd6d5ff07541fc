/*
 * Application-level hooks. When the base context is attached, it forwards to GrPlatform and then
 * uses reflection to set a flag on the current ActivityThread. On create, it initializes AppLog
 * with an aid read from manifest metadata and keeps the OAID once AppLog delivers it.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.solsavio.game.sdk.GRApplicationListener;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.statistics.util.Util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SolsavioTouTiaoApplication implements GRApplicationListener {
    /**
     * Null until AppLog's observer fires; only that callback writes it.
     */
    private IOaidObserver.Oaid oaid;

    @Override
    public void onProxyAttachBaseContext(Context base) {
        Log.i("solsavio", "Gr--onProxyAttachBaseContext");
        GrPlatform.sharedInstance().grOnAppAttachBaseContext(GRSDK.getInstance().getApplication(), base);
        closeAndroidPDialog();
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        Log.i("solsavio", "Gr--onProxyConfigurationChanged");
    }

    @Override
    public void onProxyCreate() {
        // The aid is read from metadata as an integer and passed to AppLog as its decimal string,
        // with "solsavio" as the channel.
        InitConfig config = new InitConfig(
                String.valueOf(Util.getIntFromMateData(GRSDK.getInstance().getApplication(), Constant.TOUTIAO_AID)), "solsavio");
        config.setUriConfig(0);
        config.setEnablePlay(true);
        // Turns off AppLog's own logging before init.
        AppLog.setEnableLog(false);
        AppLog.init(GRSDK.getInstance().getApplication(), config);
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(final Oaid oaid) {
                SolsavioTouTiaoApplication.this.oaid = oaid;
                Log.i("solsavio", "s init oaid : " + oaid.id);
            }
        });

    }

    /**
     * Each reflective step has its own try block, so a failure in the first does not stop the
     * second; failures are only printed.
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Sets mHiddenApiWarningShown to true on the current ActivityThread, so the runtime
            // treats its hidden-API warning as already shown.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
