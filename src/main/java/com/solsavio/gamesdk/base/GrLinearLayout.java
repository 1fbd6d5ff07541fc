package com.solsavio.gamesdk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/** A page built from its own layout: the subclass's bindLayout view is added at construction. */
public abstract class GrLinearLayout extends LinearLayout {

	public GrLinearLayout(Context context) {
		super(context);
		addView(bindLayout(LayoutInflater.from(context)));
	}

	protected abstract View bindLayout(LayoutInflater inflater);
}
