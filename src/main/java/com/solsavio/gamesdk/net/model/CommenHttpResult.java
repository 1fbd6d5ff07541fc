package com.solsavio.gamesdk.net.model;

/** The common reply: ret 1 is success, msg the server's text. The other replies extend it. */
public class CommenHttpResult {
	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}
}
