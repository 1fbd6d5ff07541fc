package com.solsavio.game.sdk;

import java.util.Properties;

/** Key-value settings loaded from an assets properties file. */
public class GRSDKParams extends Properties {
	/** 0 when the key is missing or not a number. */
	public int getInt(String key) {
		try {
			return Integer.parseInt(getProperty(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
