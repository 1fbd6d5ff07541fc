/*
 * Builds a titleless dialog entirely in code: a dark translucent row holding an indeterminate
 * spinner, then the message in white with a gap after the spinner.
 */
package com.solsavio.gamesdk.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a message. */
public class CustProgressDialog extends Dialog {

	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		// This must run before setContentView, because Android throws if a window feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(40, 30, 40, 30);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		text.setPadding(30, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
}
