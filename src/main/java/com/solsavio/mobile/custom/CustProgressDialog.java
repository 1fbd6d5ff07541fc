/*
 * Adds nothing to the gamesdk CustProgressDialog; the constructor forwards context, theme and
 * message.
 */
package com.solsavio.mobile.custom;

import android.content.Context;

public class CustProgressDialog extends com.solsavio.gamesdk.custom.CustProgressDialog {

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme, message);
	}
}
