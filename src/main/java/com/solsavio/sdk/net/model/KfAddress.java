package com.solsavio.sdk.net.model;

import com.solsavio.gamesdk.net.model.CommenHttpResult;

/** The customer-service contacts: phone, online page, QQ page and the service state. */
public class KfAddress extends CommenHttpResult {
	private String phonenum;
	private String contact_url;
	private String qq_url;
	private int state;

	public String getPhonenum() {
		return phonenum;
	}

	public String getContact_url() {
		return contact_url;
	}

	public String getQq_url() {
		return qq_url;
	}

	public int getState() {
		return state;
	}
}
