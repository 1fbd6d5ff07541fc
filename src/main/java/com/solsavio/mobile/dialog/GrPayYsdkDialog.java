package com.solsavio.mobile.dialog;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.SolsaVioCallBackListener;

/** The pay dialog of the YSDK channel: the server's ratio, WeChat, and Alipay when the server's isalipay is 1. */
public class GrPayYsdkDialog extends GrPayDialog {

	public GrPayYsdkDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
			GRPayParams params, GRUserExtraData extraData, int ratio, int isAlipay) {
		super(activity, listener, params, extraData, ratio, isAlipay == 1 ? 0 : 1, 0, 1);
	}
}
