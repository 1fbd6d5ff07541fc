/*
 * Validates the account and phone fields in a fixed order before either request, toasting the
 * first rule that fails, and runs the request through GrFormDialog.request so only one is pending.
 * The countdown timer, shared by both the click handler and the answer handler, keeps the code
 * button disabled until it ends or a refused code request cuts it short.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.utils.PhoneFormatCheckUtils;
import com.solsavio.gamesdk.widget.view.GrOnlineServiceDialog;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.R;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ToastUtils;

/**
 * Password reset by phone: the code button asks the server to text a code (then waits 60 s before it may
 * ask again), the confirm button checks the code, and a passed check opens GrSetPwdDialog for the account.
 * The request's type ("1" code, "2" check) comes back as the answer's tag.
 */
public class GrForgetPwdDialog extends GrFormDialog {
	private EditText mAccountEdit;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private TextView mPhoneBtn;
	private View mConfirmBtn;
	private View mOnlineServiceBtn;
	private String mUserAccount;

	public GrForgetPwdDialog(Activity activity) {
		super(activity, R.layout.gr_forgetpwd);
	}

	@Override
	protected void initView(View view) {
		mAccountEdit = view.findViewById(R.id.gr_forgetpwd_account);
		mPhoneEdit = view.findViewById(R.id.gr_forgetpwd_phone);
		mCodeEdit = view.findViewById(R.id.gr_forgetpwd_code);
		// Registering the three fields lets GrFormDialog empty them on dismiss and hide the
		// keyboard on an outside touch.
		mEdits = new EditText[] { mAccountEdit, mPhoneEdit, mCodeEdit };
		mPhoneBtn = view.findViewById(R.id.gr_forgetpwd_getcode);
		mConfirmBtn = view.findViewById(R.id.gr_forgetpwd_btn);
		mOnlineServiceBtn = view.findViewById(R.id.gr_forgetpwd_service);
		mPhoneBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		mOnlineServiceBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mOnlineServiceBtn) {
			new GrOnlineServiceDialog(getActivity(), 0).show();
			return;
		}
		if (v == mBackBtn) {
			dismiss();
			return;
		}
		// Only the confirm button checks the code; the code button, the only other view left, asks
		// for one.
		final boolean check = v == mConfirmBtn;
		if (check) {
			// Behavior 12 is recorded on each confirm tap, before any validation.
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 12);
		}
		final String phone = text(mPhoneEdit);
		final String code = text(mCodeEdit);
		// The account is also kept in a field because the answer arrives later and GrSetPwdDialog
		// needs it.
		final String account = mUserAccount = text(mAccountEdit);
		if (account.isEmpty()) {
			toast("gr_forget_pwd_account_not_null");
		} else if (account.length() < 6) {
			toast("gr_account_lower_six");
		} else if (account.length() > 18) {
			toast("gr_forget_pwd_account_bigger");
		} else if (phone.isEmpty()) {
			toast("gr_forget_pwd_phone_not_null");
		} else if (!PhoneFormatCheckUtils.isPhoneLegal(phone)) {
			toast("gr_forget_pwd_phone_error");
		} else if (check && code.isEmpty()) {
			toast("gr_forget_pwd_code_not_null");
		} else {
			if (!check) {
				// The countdown starts before the request, so repeated taps cannot ask for more codes.
				timer.start();
				mPhoneBtn.setEnabled(false);
			}
			request(getActivity().getString(R.string.gr_progress_wait), () -> {
				if (check) {
					GrLoginControl.getInstance().startPasswordCodeCheck(getActivity(), account, phone, code, "2", this);
				} else {
					GrLoginControl.getInstance().startFindPasswordCode(getActivity(), account, phone, "1", this);
				}
			});
		}
	}

	/**
	 * Sixty seconds with a tick each second; e.g. 45300 ms left shows 45 followed by the countdown
	 * text.
	 */
	private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			mPhoneBtn.setText(millisUntilFinished / 1000
					+ getActivity().getString(GrRUtil.getString(getActivity(), "gr_forget_pwd_count_down")));
		}

		@Override
		public void onFinish() {
			mPhoneBtn.setEnabled(true);
			mPhoneBtn.setText(GrRUtil.getString(getActivity(), "gr_forget_pwd_get_code"));
		}
	};

	@Override
	public void onGrRequestFinished(String type, Object response) {
		// answered closes the progress dialog and clears the busy flag; a null response has
		// already been toasted there.
		if (!answered(response)) {
			return;
		}
		CommenHttpResult result = (CommenHttpResult) response;
		if (result.getRet() != 1) {
			// A refused code request stops the countdown so the user can ask again.
			if (type.equals("1")) {
				timer.cancel();
				// cancel alone would leave the button disabled with the countdown text, so
				// onFinish is called to restore it.
				timer.onFinish();
			}
			ToastUtils.toastShow(getActivity(), result.getMsg());
		} else if (type.equals("1")) {
			toast("gr_forget_pwd_get_code_success");
		} else {
			toast("gr_forget_pwd_code_comfirm_success");
			new GrSetPwdDialog(getActivity(), this, mUserAccount).show();
		}
	}
}
