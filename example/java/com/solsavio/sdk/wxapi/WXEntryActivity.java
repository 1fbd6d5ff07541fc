package com.solsavio.sdk.wxapi;

import com.solsavio.gamesdk.activity.GrWXEntryActivity;

/** The game's WeChat entry, started by name (<package>.wxapi.WXEntryActivity) by the pay dialogs. */
public class WXEntryActivity extends GrWXEntryActivity {
}
