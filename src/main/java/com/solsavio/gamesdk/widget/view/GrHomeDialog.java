package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solsavio.gamesdk.GrListeners;
import com.solsavio.gamesdk.dialog.common.GrNamedDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;

/**
 * The person centre: the account and its real-name state, with the way to bind a phone (once bound
 * here it says so) and to verify. The bind and real-name dialogs refresh it, shown or not.
 */
public class GrHomeDialog extends GrNamedDialog implements GrListeners.OnBindPhoneSucListener {
	private static GrHomeDialog instance;
	protected TextView mAccount, mPhone, mFcm;
	private View mBack;

	public GrHomeDialog(Activity activity) {
		super(activity, "home");
	}

	public static GrHomeDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrHomeDialog(activity);
		}
		return instance;
	}

	protected LoginReturn session() {
		return GrBaseInfo.gSessionObj;
	}

	@Override
	protected void initView(View view) {
		mBack = view(view, "dialog_title_bar_button_left");
		mAccount = view(view, "home_account");
		mPhone = view(view, "home_phone");
		mFcm = view(view, "home_fcm");
	}

	@Override
	protected void updata(View view) {
	}

	/** Each show tells the current session's state: the one dialog outlives logins. */
	@Override
	public void show() {
		super.show();
		setFcmStuta();
	}

	/** "0" (or none) is unverified; "1" adult and "-1" minor are verified. */
	private boolean verified() {
		return session().getFcm() != null && !"0".equals(session().getFcm());
	}

	/** The login reply's bindPhone, set to "1" by a bind. */
	private boolean bound() {
		return "1".equals(session().getBindPhone());
	}

	/** Shows the session's state; the views exist only after the first show. */
	public void setFcmStuta() {
		if (mFcm != null && session() != null) {
			mAccount.setText("账号：" + session().getUname());
			mPhone.setText(bound() ? "手机：已绑定" : "绑定手机");
			mFcm.setText(verified() ? "实名认证：已认证" : "实名认证：去认证");
		}
	}

	@Override
	public void onBindPhoneSucListener() {
		setFcmStuta();
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			dismiss();
		} else if (v == mPhone && !bound()) {
			GrBindingPhoneDialog.getInstance(getActivity()).show();
		} else if (v == mFcm && !verified()) {
			showFcm();
		}
	}

	protected void showFcm() {
		GrFcmDialog.getInstance(getActivity(), 0).show();
	}
}
