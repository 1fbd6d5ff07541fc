package com.solsavio.gamesdk.net.model;

/** The game coin: how many coins one yuan buys. */
public class CoinInfo extends CommenHttpResult {
	private String exchange_rate;

	public String getExchange_rate() {
		return exchange_rate;
	}

	public void setExchange_rate(String exchange_rate) {
		this.exchange_rate = exchange_rate;
	}
}
