package com.solsavio.mobile.personcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.solsavio.gamesdk.dialog.common.GrInterceptDialog;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;

/** The gift list of the platform path, which has no detail page: a gift shows its content and usage. */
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

	@Override
	protected void open(GiftFragmentJBean.GiftDatas gift, Handler handler, Activity activity, RelativeLayout container) {
		new GrInterceptDialog(activity, gift.getContent() + "\n" + gift.getUsage()) {
			{
				mPre = "gr_";
			}
		}.show();
	}
}
