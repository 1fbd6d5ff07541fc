package com.solsavio.gamesdk.net.net;

/** A request's outcome: the reply body, or null when the server could not be reached. */
public class HttpCallResult {
	public String result;
}
