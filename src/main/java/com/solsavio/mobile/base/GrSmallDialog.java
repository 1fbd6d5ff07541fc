package com.solsavio.mobile.base;

import android.app.Activity;

import com.solsavio.sdk.net.GrRequestCallback;

/** The mobile stack's dialog base: the gamesdk one, answering the sdk.net requests. */
public abstract class GrSmallDialog extends com.solsavio.gamesdk.base.GrSmallDialog implements GrRequestCallback {

	public GrSmallDialog(Activity activity) {
		super(activity);
	}
}
