/*
 * Checks the two typed passwords on the device and, when they match, asks the login control to set
 * the new one for the account it was given. The reply arrives in onGrRequestFinished. On success
 * the new password is saved and both this dialog and the forget-password dialog close. The
 * forget-password dialog is held only so it can be closed at that point.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.statistics.util.ToastUtils;

/**
 * The new password after a passed code check of GrForgetPwdDialog: typed twice, sent with the account.
 * Once the server takes it, it is stored as the saved password and both dialogs close.
 */
public class GrSetPwdDialog extends GrFormDialog {
	/**
	 * Closed together with this dialog once the server accepts the new password.
	 */
	private final Dialog mForgetDialog;
	/**
	 * The account whose password is reset, passed in by the forget-password dialog.
	 */
	private final String mAccount;
	private EditText mPwdEdit;
	private EditText mConfirmEdit;
	private View mConfirmBtn;

	public GrSetPwdDialog(Activity activity, Dialog forgetDialog, String account) {
		super(activity, R.layout.gr_setpwd);
		mForgetDialog = forgetDialog;
		mAccount = account;
	}

	@Override
	protected void initView(View view) {
		mPwdEdit = view.findViewById(R.id.gr_setpwd_password);
		mConfirmEdit = view.findViewById(R.id.gr_setpwd_confirm);
		mEdits = new EditText[] { mPwdEdit, mConfirmEdit };
		// Both fields share one character set, so a password that was accepted can always be typed
		// again to confirm it.
		limit(mPwdEdit, LETTERS);
		limit(mConfirmEdit, LETTERS);
		clearable(view.findViewById(R.id.gr_setpwd_del_password), mPwdEdit);
		clearable(view.findViewById(R.id.gr_setpwd_del_confirm), mConfirmEdit);
		mConfirmBtn = view.findViewById(R.id.gr_setpwd_btn);
		mConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final String password = text(mPwdEdit);
		String confirm = text(mConfirmEdit);
		if (v == mBackBtn) {
			dismiss();
		} else if (password.isEmpty()) {
			toast("gr_setpwd_new_pwd_not_null");
		} else if (password.length() < 6) {
			ToastUtils.toastShow(getActivity(), R.string.gr_password_null);
		} else if (confirm.isEmpty()) {
			toast("gr_setpwd_comfirm_pwd_not_null");
		} else if (confirm.length() < 6) {
			ToastUtils.toastShow(getActivity(), R.string.gr_password_null);
		} else if (!password.equals(confirm)) {
			toast("gr_setpwd_pwd_not_same");
		} else {
			// Sends the password checked above, not a fresh read of the field.
			request(getActivity().getString(R.string.gr_progress_wait), () -> GrLoginControl.getInstance()
					.startFindPassword(getActivity(), mAccount, password, CommenHttpResult.class.getName(), this));
		}
	}

	@Override
	public void onGrRequestFinished(String tag, Object response) {
		if (!answered(response)) {
			return;
		}
		CommenHttpResult result = (CommenHttpResult) response;
		if (result.getRet() == 1) {
			toast("gr_setpwd_successed");
			// The saved password is read from the field again when the reply arrives.
			ImageUtils.setSharePreferences(getActivity(), "solsavio_password", text(mPwdEdit));
			mForgetDialog.dismiss();
			dismiss();
		} else {
			// On a refusal both dialogs stay open, so the user can try again.
			ToastUtils.toastShow(getActivity(), result.getMsg());
		}
	}
}
