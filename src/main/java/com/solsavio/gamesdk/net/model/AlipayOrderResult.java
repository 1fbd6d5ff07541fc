/*
 * Adds the server's order id to the common ret/msg reply.
 */
package com.solsavio.gamesdk.net.model;

public class AlipayOrderResult extends CommenHttpResult {
	private String orderid;

	public String getOrderid() {
		return orderid;
	}
}
