// Stand-in for the third-party WeChat mini-program pay plug-in (no registry serves it): only the members this
// project calls. It cannot reach WeChat, so the order stays unpaid.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.swiftfintech.pay.bean.RequestMsg;

public class PayPlugin {
    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.w("PayPlugin", "mini-program pay " + msg.getTokenId() + " is not available; the order stays unpaid");
        Toast.makeText(activity, "Mini-program pay is not available", Toast.LENGTH_SHORT).show();
    }
}
