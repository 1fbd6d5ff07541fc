package com.solsavio.gamesdk.net.context;

/** The device id and the server's private key, fetched before the account history (shared by both stacks). */
public class ApplicationContext {
	private static final ApplicationContext instance = new ApplicationContext();
	public String UDID;
	private String privateKey;

	public static ApplicationContext shareContext() {
		return instance;
	}

	public void constructPrivateKey(String key) {
		privateKey = key;
	}
}
