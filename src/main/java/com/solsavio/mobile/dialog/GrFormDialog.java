package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

/**
 * What the register, forget-password and set-password dialogs share: their layout under the title bar
 * (back button, logo), one account request at a time behind a progress dialog, and the input fields that
 * are emptied on dismiss and lose the soft keyboard before a touch outside closes the dialog.
 */
abstract class GrFormDialog extends GrSmallDialog {
	static final String LETTERS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final int mLayout;
	private Dialog mProgressdialog;
	private boolean isBusy;
	ImageView mBackBtn;
	EditText[] mEdits;

	GrFormDialog(Activity activity, int layout) {
		super(activity);
		mLayout = layout;
	}

	@Override
	public void onStart() {
		onStart(0.9, 0.9).setOnOutSideListener();
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.gr_dialogWindowAnim);
		return inflater.inflate(mLayout, null);
	}

	@Override
	protected void updata(View view) {
		mBackBtn = view.findViewById(R.id.gr_dialog_title_bar_button_left);
		mBackBtn.setOnClickListener(this);
		if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			((ImageView) view.findViewById(R.id.gr_dialog_title_bar_button)).setImageResource(R.drawable.gr_login_logo_tab);
		}
		setCanceledOnTouchOutside(false);
	}

	/** At most 18 characters, each one of allowed. */
	static void limit(EditText edit, final String allowed) {
		edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
			@Override
			public boolean isAllowed(char c) {
				return allowed.indexOf(c) != -1;
			}
		} });
	}

	/** The delete icon shows while the first field has focus and text; a tap empties all the fields. */
	static void clearable(final View delete, final EditText... edits) {
		edits[0].setOnFocusChangeListener((v, hasFocus) -> delete
				.setVisibility(hasFocus && edits[0].length() > 0 ? View.VISIBLE : View.GONE));
		delete.setOnClickListener(v -> {
			for (EditText e : edits) {
				e.setText("");
			}
			delete.setVisibility(View.GONE);
		});
	}

	static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	void toast(String name) {
		ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), name));
	}

	/** Runs the request on the pool behind a progress dialog, unless one is still pending. */
	void request(String waitText, Runnable request) {
		if (isBusy) {
			return;
		}
		isBusy = true;
		GrControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getActivity(), R.style.gr_LoginDialog, waitText);
		mProgressdialog.show();
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(request);
	}

	/** The pending request has answered: false, after a toast, when the server was not reached. */
	boolean answered(Object result) {
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isBusy = false;
		if (result == null) {
			ToastUtils.toastShow(getActivity(), R.string.gr_network_error);
		}
		return result != null;
	}

	@Override
	public void dismiss() {
		for (EditText e : mEdits) {
			e.setText("");
		}
		super.dismiss();
	}

	@Override
	public void onTouchOutside() {
		for (EditText e : mEdits) {
			if (Util.checkInputMethodVisible(getActivity(), e)) {
				Util.hideSoftInputForDialogFragment(e, getActivity());
				return;
			}
		}
		dismiss();
	}
}
