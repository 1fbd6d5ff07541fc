package com.solsavio.gamesdk.dialog.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.statistics.util.GrRUtil;

/**
 * A dialog whose resources are found by name: the layout as mPre + name ("solsavio_", or "gr_" in the
 * mobile twins, whose layouts are aliases of these), the views by their solsavio_ ids.
 */
public abstract class GrNamedDialog extends GrSmallDialog {
	protected String mPre = "solsavio_";
	private final String mLayout;

	public GrNamedDialog(Activity activity, String layout) {
		super(activity);
		mLayout = layout;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrRUtil.getLayout(getContext(), mPre + mLayout), null);
	}

	/** The view of id "solsavio_" + name, its clicks going to onClick. */
	protected <T extends View> T view(View root, String name) {
		T v = root.findViewById(GrRUtil.getId(getContext(), "solsavio_" + name));
		v.setOnClickListener(this);
		return v;
	}
}
