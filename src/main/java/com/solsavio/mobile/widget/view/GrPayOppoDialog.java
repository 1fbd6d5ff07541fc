package com.solsavio.mobile.widget.view;

import android.app.Activity;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.dialog.GrPayDialog;

/** The pay dialog of the Oppo channel: the server's ratio, WeChat and Alipay (hide flags hideAlipay, hideWx). */
public class GrPayOppoDialog extends GrPayDialog {

	public GrPayOppoDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
			GRPayParams params, GRUserExtraData extraData, int ratio, int hideAlipay, int hideWx) {
		super(activity, listener, params, extraData, ratio, hideAlipay, hideWx, 1);
	}
}
