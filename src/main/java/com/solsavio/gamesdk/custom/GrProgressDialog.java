package com.solsavio.gamesdk.custom;

import android.content.Context;

/** The loading dialog of the pay pages and channel calls: a spinner with a message. */
public class GrProgressDialog extends CustProgressDialog {

	public GrProgressDialog(Context context, int theme, String message) {
		super(context, theme, message);
	}
}
