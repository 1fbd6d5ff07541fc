/*
 * Builds a new set-password dialog on each call with the activity, the phone-reset listener and
 * the account.
 */
package com.solsavio.gamesdk;

import android.app.Activity;

import com.solsavio.gamesdk.dialog.GrSetPwdDialog;

public class GrSetPwdControl {

	public static GrSetPwdDialog createSetPwdDialog(Activity activity, GrListeners.OnChangePwdUsePhoneListener listener, String account) {
		return new GrSetPwdDialog(activity, listener, account);
	}
}
