package com.solsavio.gamesdk.net.model;

/** A random account the server made: name and password. */
public class FastRegResult {
	private String uname;
	private String pwd;

	public String getUname() {
		return uname;
	}

	public String getPwd() {
		return pwd;
	}
}
