/*
 * Adds an int error code to the common ret/msg reply.
 */
package com.solsavio.gamesdk.net.model;

public class RegisterModel extends CommenHttpResult {
	private int error;

	public int getError() {
		return error;
	}
}
