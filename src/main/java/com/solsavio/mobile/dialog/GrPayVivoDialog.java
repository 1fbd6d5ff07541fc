package com.solsavio.mobile.dialog;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.SolsaVioCallBackListener;

/** The pay dialog of the Vivo channel: the server's ratio, WeChat and Alipay (hide flags hideAlipay, hideWx). */
public class GrPayVivoDialog extends GrPayDialog {

	public GrPayVivoDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
			GRPayParams params, GRUserExtraData extraData, int ratio, int hideAlipay, int hideWx) {
		super(activity, listener, params, extraData, ratio, hideAlipay, hideWx, 1);
	}
}
