// Stand-in for the third-party WeChat mini-program pay plug-in (no registry serves it): only the members this
// project calls. With no payment in flight there is no tag to send.
package com.swiftfintech.pay.activity;

import android.app.Activity;

public class UnifiedPay {
    public static void sendTag(Activity activity) {
    }
}
