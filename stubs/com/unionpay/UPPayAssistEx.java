// Stand-in for the UnionPay payment plug-in (no registry serves it): only the member this project calls. The
// plug-in is not installed here: like the real one then, it pays nothing, says so and returns -1 (not found).
// Installed, it answers the calling activity's onActivityResult with "pay_result" success, fail or cancel.
package com.unionpay;

import android.content.Context;
import android.widget.Toast;

public class UPPayAssistEx {
    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Toast.makeText(context, "UnionPay plug-in is not installed", Toast.LENGTH_SHORT).show();
        return -1;
    }
}
