package com.solsavio.gamesdk.net.model;

/** The login reply: on failure ret, error and msg; on success the session kept in GrBaseInfo.gSessionObj. */
public class LoginReturn extends RegisterModel {
	private String uname;
	private String uid;
	private String sessionid;
	private String fcm;
	private int check_verified;
	private String bindPhone;

	public String getUname() {
		return uname;
	}

	public String getUid() {
		return uid;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getFcm() {
		return fcm;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}

	public int getCheck_verified() {
		return check_verified;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}
}
