/*
 * Adds nothing to the gamesdk GrProgressDialog; the constructor forwards context, theme and
 * message.
 */
package com.solsavio.mobile.custom;

import android.content.Context;

public class GrProgressDialog extends com.solsavio.gamesdk.custom.GrProgressDialog {

	public GrProgressDialog(Context context, int theme, String message) {
		super(context, theme, message);
	}
}
