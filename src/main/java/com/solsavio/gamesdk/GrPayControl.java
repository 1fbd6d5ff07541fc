/*
 * Builds a new pay dialog on each call from the activity, the pay listener and the channel
 * transfer info.
 */
package com.solsavio.gamesdk;

import android.app.Activity;

import com.solsavio.gamesdk.dialog.GrPayDialog;
import com.solsavio.gamesdk.widget.GrTransferInfo;

public class GrPayControl {

	public static GrPayDialog createPayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener, GrTransferInfo info) {
		return new GrPayDialog(activity, listener, info);
	}
}
