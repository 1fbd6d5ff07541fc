// Stand-in for the ad-attribution SDK's GameReportHelper (no registry serves it): only the members this project
// calls. The events are written to the log and sent nowhere.
package com.bytedance.applog;

import android.util.Log;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d("GameReportHelper", "register method=" + method + " ok=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        Log.d("GameReportHelper", "purchase channel=" + channel + " ok=" + isSuccess + " amount=" + amount);
    }
}
