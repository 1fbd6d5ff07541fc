// Stand-in for the ad-attribution SDK's AppLog (no registry serves it): only the members this project calls.
// It reports nothing anywhere; it only hands out a device id once it has been started.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public final class AppLog {
    private static String did = "";
    private static boolean enableLog;

    private AppLog() {
    }

    public static synchronized void init(Context context, InitConfig config) {
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString();
        }
        if (enableLog) {
            Log.d("AppLog", "init aid=" + config.getAid() + " channel=" + config.getChannel());
        }
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setOaidObserver(IOaidObserver observer) {
    }

    public static synchronized String getDid() {
        return did;
    }
}
