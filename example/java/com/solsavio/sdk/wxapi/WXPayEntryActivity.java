package com.solsavio.sdk.wxapi;

import com.solsavio.gamesdk.activity.GrWXEntryActivity;

/** The game's WeChat pay entry: WeChat delivers the answer to an app pay to <package>.wxapi.WXPayEntryActivity. */
public class WXPayEntryActivity extends GrWXEntryActivity {
}
