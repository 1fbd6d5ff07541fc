package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.content.Context;

/** The gift list of the platform path; the gift detail it opens claims with this path's session (the mobile gift dialog's handler tells it). */
public class GrPersonCenterFrgmentGift extends com.solsavio.gamesdk.personcenter.fragment.GrPersonCenterFrgmentGift {
	private static GrPersonCenterFrgmentGift instance;

	public GrPersonCenterFrgmentGift(Context context) {
		super(context);
	}

	public static GrPersonCenterFrgmentGift getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrPersonCenterFrgmentGift(activity);
		}
		return detach(instance);
	}
}
