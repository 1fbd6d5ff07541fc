package com.solsavio.game.sdk;

/** The channel's pay plugin (plugin type 2). */
public interface GRPay {
	void pay(GRPayParams params);
}
