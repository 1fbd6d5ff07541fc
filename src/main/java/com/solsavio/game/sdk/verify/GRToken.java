package com.solsavio.game.sdk.verify;

/** The platform server's answer to the login verification (GRSDK.onLoginResult). */
public class GRToken {
	private boolean suc;
	private String msg;
	private int userID;
	private String username;
	private String sdkUserID;
	private String sdkUsername;
	private String token;
	private String extension;

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	/** The server's or the network's error text. */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/** The platform's user id; 0 when not logged in. */
	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/** The openid of the login. */
	public String getSdkUserID() {
		return sdkUserID;
	}

	public void setSdkUserID(String sdkUserID) {
		this.sdkUserID = sdkUserID;
	}

	public void setSdkUsername(String sdkUsername) {
		this.sdkUsername = sdkUsername;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
