package com.gr.sdk;

import android.app.Activity;

import com.gr.sdk.control.SolsavioTouTiaoSDK;
import com.solsavio.game.sdk.GRPay;
import com.solsavio.game.sdk.GRPayParams;

/** The channel's pay plugin (GR_PLUGIN_2): SolsavioPay's calls go to the channel pay. */
public class SDKPay implements GRPay {
	public SDKPay(Activity context) {
	}

	@Override
	public void pay(GRPayParams params) {
		SolsavioTouTiaoSDK.getInstance().paySDK(params);
	}
}
