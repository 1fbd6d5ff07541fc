package com.solsavio.gamesdk.net.model;

/** An account of the device's login history: name and password. */
public class LoginInfo {
	private String u;
	private String p;

	public String getU() {
		return u;
	}

	public String getP() {
		return p;
	}
}
