// Stand-in for the Alipay app-pay SDK (no registry serves it): only the members this project calls. It cannot
// reach Alipay, so it answers as the SDK does when the payer backs out, and the order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Blocks until the pay ends; the answer reads "resultStatus={code};memo={text};result={signed content}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
