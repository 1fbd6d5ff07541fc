package com.solsavio.game.sdk.plugin;

import android.util.Log;

import com.solsavio.game.sdk.GRPay;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRPluginFactory;

/** Passes pay calls to the channel's pay plugin (type 2), when one is loaded. */
public class SolsavioPay {
	private static final SolsavioPay instance = new SolsavioPay();
	private GRPay payPlugin;

	public static SolsavioPay getInstance() {
		return instance;
	}

	public void init() {
		payPlugin = (GRPay) GRPluginFactory.getInstance().initPlugin(2);
	}

	public void pay(GRPayParams params) {
		if (payPlugin != null) {
			payPlugin.pay(params);
		} else {
			Log.e("solsavio", "no pay plugin");
		}
	}
}
