/*
 * Collects a new account and password, checks them on the device, and asks the login control to
 * register them. The server's reply comes back in onGrRequestFinished. initView hands the fields
 * to the form base class and makes this dialog the click handler. onClick tests the clicked view
 * and the input in a fixed order before anything is sent. The register listener is a static field
 * of SolsaVioCallBackListener shared with the rest of the SDK, and it is messaged only when it is
 * set.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solsavio.gamesdk.net.model.RegisterModel;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrRegisterAgreementDialog;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ToastUtils;

/**
 * A new account from the login dialog. Once the server has created it, the account logs in at once
 * (GrControlCenter.registerSuccess) and the register listener gets 0; a refusal shows the server's message
 * and sends -260, leaving the register page sends -1.
 */
public class GrRegisterDialog extends GrFormDialog {
	private EditText mAccount;
	private EditText mPassword;
	private CheckBox mAgreementCheckBox;
	private View mAgreementBtn;
	private View mRegisterBtn;

	public GrRegisterDialog(Activity activity) {
		super(activity, R.layout.gr_register);
	}

	@Override
	protected void initView(View view) {
		mAccount = view.findViewById(R.id.gr_register_account);
		mPassword = view.findViewById(R.id.gr_register_password);
		// Hands both fields to the form base class through mEdits.
		mEdits = new EditText[] { mAccount, mPassword };
		// The account also accepts underscores, while the password accepts only the LETTERS set.
		limit(mAccount, LETTERS + "_");
		limit(mPassword, LETTERS);
		// The account's clear button empties both fields, while the password's button empties only
		// the password.
		clearable(view.findViewById(R.id.gr_register_del_account), mAccount, mPassword);
		clearable(view.findViewById(R.id.gr_register_del_password), mPassword);
		mAgreementCheckBox = view.findViewById(R.id.gr_register_agreement_check);
		mAgreementBtn = view.findViewById(R.id.gr_register_agreement);
		mAgreementBtn.setOnClickListener(this);
		mRegisterBtn = view.findViewById(R.id.gr_register_btn);
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
		// Uploads behaviour 2 each time the page is shown.
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 2);
	}

	@Override
	public void onBackPressed() {
		// Sends -1 before the dialog closes, the same code the back button sends.
		callRegisterListener(-1);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, even when the click is not a submit.
		final String account = text(mAccount);
		final String password = text(mPassword);
		if (v == mBackBtn) {
			callRegisterListener(-1);
			dismiss();
		} else if (v == mAgreementBtn) {
			new GrRegisterAgreementDialog(getActivity()).show();
		} else if (!mAgreementCheckBox.isChecked()) {
			toast("gr_user_agreement_right");
		} else if (account.isEmpty() || password.isEmpty()) {
			toast("gr_error_input");
		} else if (account.length() < 6) {
			toast("gr_account_lower_six");
		} else if (password.length() < 6) {
			ToastUtils.toastShow(getActivity(), R.string.gr_password_null);
		} else {
			// The register call is given this dialog as its callback, so the reply lands in
			// onGrRequestFinished.
			request(getActivity().getString(GrRUtil.getString(getActivity(), "gr_is_registering")),
					() -> GrLoginControl.getInstance().startRegister(getActivity(), account, password,
							RegisterModel.class.getName(), this));
		}
	}

	private void callRegisterListener(int code) {
		if (SolsaVioCallBackListener.mRegisterListener != null) {
			SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(code);
		}
	}

	@Override
	public void onGrRequestFinished(String tag, Object result) {
		// When answered rejects the reply, nothing is sent to the register listener.
		if (!answered(result)) {
			return;
		}
		RegisterModel model = (RegisterModel) result;
		// Either ret 1 or error 1 counts as a successful registration.
		if (model.getRet() == 1 || model.getError() == 1) {
			toast("gr_register_success");
			// The progress dialog is set on the control centre before registerSuccess logs in with
			// the account and password still in the fields.
			GrControlCenter.getInstance().setmDialog(new CustProgressDialog(getActivity(), R.style.gr_LoginDialog,
					getActivity().getString(R.string.gr_is_logining)));
			GrControlCenter.getInstance().registerSuccess(getActivity(), text(mAccount), text(mPassword), true);
			ImageUtils.setSharePreferences(getActivity(), "GR_COM_PLATFORM_SUCCESS", true);
			callRegisterListener(0);
			// Closes the login dialog as well, since the new account is already logging in.
			GrLoginDialog.getInstance(getActivity()).dismiss();
			dismiss();
		} else {
			if (model.getMsg() != null) {
				ToastUtils.toastShow(getActivity(), model.getMsg());
			}
			// Sends -260 for every refusal, including when the server gave no message.
			callRegisterListener(-260);
		}
	}
}
