// Stand-in for the third-party WeChat mini-program pay plug-in (no registry serves it): only the members this
// project calls. The plug-in never pays here.
package com.swiftfintech.pay;

public class MainApplication {
    /** True only while the plug-in has handed a payment to WeChat; the stand-in never does. */
    public static boolean MINI_PROGRAM_TAG = false;
    public static final String PAY_MINI_PROGRAM = "pay.weixin.mini.program";
}
