/*
 * Shows the account registration form: two filtered text fields, an agreement checkbox and a
 * register button. A register click checks the agreement flag, then that both fields are
 * non-empty, then their minimum lengths, before GrLoginControl runs the request on a pool thread
 * with this dialog as the receiver of the result. isRegistering and mProgressdialog are shared by
 * the click path and onGrRequestFinished, which resets both when the answer arrives. Outcomes go
 * to the static register listener as 0 on success, -260 on a rejected registration and -1 when the
 * user leaves the form.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrLoginControl;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.RegisterModel;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.view.GrRegisterAgreementDialog;

public class GrRegisterDialog extends GrSmallDialog {

    private EditText mAccount;
    private EditText mPassword;
    private TextView mAgreementBtn;
    private CheckBox mAgreementCheckBox;
    private ImageView mDeleteAccount;
    private ImageView mDeletePassword;
    private ImageView mBackBtn;
    private ImageView mLogo;
    private Button mRegisterBtn;
    private RelativeLayout mAgreementLayout;
    /**
     * Set just before a request starts and cleared when its result arrives or on any key event;
     * while true, toRegister ignores further clicks.
     */
    private boolean isRegistering = false;
    private Dialog mProgressdialog = null;
    /**
     * Starts true, so updata shows the box already ticked; the checkbox listener keeps this flag
     * in step with the box afterwards.
     */
    private boolean isAgreement = true;
    private ViewGroup.LayoutParams mLayoutParams;
    private static final String TAG = "GrRegisterDialog";


    public GrRegisterDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onStart() {
        // Passes 0.9 for both arguments to the base dialog's onStart and then enables its
        // outside-touch listener.
        onStart(0.9, 0.9).setOnOutSideListener();
    }


    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(R.style.solsavio_dialogWindowAnim);
        View view = inflater.inflate(R.layout.solsavio_register, null);
        Log.i(TAG, "onCreate");
        return view;
    }


    @Override
    protected void initView(View view) {

        mAccount = (EditText) view.findViewById(R.id.solsavio_account_register_account_dialog);
        mPassword = (EditText) view.findViewById(R.id.solsavio_account_register_password_dialog);

        // Caps the account at 18 characters and drops any typed or pasted character that is not an
        // ASCII letter, digit or underscore.
        mAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_".indexOf(c) != -1;
            }
        }});

        // The password gets the same 18-character cap but a narrower set of characters than the
        // account: letters and digits only, with no underscore.
        mPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) != -1;
            }
        }});

        mAgreementCheckBox = (CheckBox) view.findViewById(R.id.solsavio_cbox_register_agreement);
        mAgreementBtn = (TextView) view.findViewById(R.id.solsavio_tv_register_agreement);
        mAgreementBtn.setOnClickListener(this);
        mDeleteAccount = (ImageView) view.findViewById(R.id.solsavio_register_del_account_dialog);
        mDeleteAccount.setOnClickListener(this);
        mDeletePassword = (ImageView) view.findViewById(R.id.solsavio_register_del_password_dialog);
        mDeletePassword.setOnClickListener(this);
        mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        mBackBtn.setOnClickListener(this);
        mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mAgreementLayout = (RelativeLayout) view.findViewById(R.id.solsavio_forget_password_layout);

        mRegisterBtn = (Button) view.findViewById(R.id.solsavio_account_register_log_dialog);
        mRegisterBtn.setOnClickListener(this);

        // Stops Dialog from cancelling itself on a touch outside its window.
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void updata(View view) {

        // The clear icon is shown only when the field gains focus while already holding text, and
        // is hidden on losing focus; typing alone does not change its visibility.
        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mAccount.getText().toString();

                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mDeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mPassword.getText().toString();

                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeletePassword.setVisibility(View.GONE);
                }
            }
        });

        mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreement = isChecked;
            }
        });

        // The tab logo replaces the layout's default only when the app's manifest metadata value
        // SOLSAVIO_LOGO_SHOW equals 1.
        if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
            mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
        }


        mAgreementCheckBox.setChecked(isAgreement);
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // This runs for every key event, not only Back, so any key press closes the
                // progress dialog and clears isRegistering; returning false leaves the event to
                // the default handling.
                CommonFunctionUtils.cancelDialog(mProgressdialog);
                isRegistering = false;

                // Only the release of Back reports an exit, which keeps a single press from
                // sending -1 twice (once for the down event and once for the up event).
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    exitRegister();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clearing the account also empties the password, while the password's own clear button
        // leaves the account untouched.
        if (v == mDeleteAccount) {
            mAccount.setText("");
            mPassword.setText("");
            mDeleteAccount.setVisibility(View.GONE);
        }

        if (v == mDeletePassword) {
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        }

        // The exit code is sent before dismiss, so the listener hears -1 while the form still
        // holds its text.
        if (v == mBackBtn) {
            exitRegister();
            dismiss();
        }

        if (v == mAgreementBtn) {
            new GrRegisterAgreementDialog(getActivity()).show();
        }

        if (v == mRegisterBtn) {
            // The agreement check comes first, so an unticked box is reported even when both
            // fields are empty.
            if (!isAgreement) {//判断是否点了注册协议
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_register_check_agreement"));
            } else {
                //先要判断账号、密码
                if (checkInput(mAccount.getText().toString().trim(), mPassword.getText().toString().trim())) {
                    toRegister(getActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim());
                } else {
                    ToastUtils.toastShow(getActivity(), R.string.solsavio_error_input);
                }
            }
        }
    }

    /**
     * Expects strings that are already trimmed, so input made only of spaces reaches here as empty
     * and fails.
     */
    public boolean checkInput(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return true;
    }

    /**
     * Length rules are checked here rather than in checkInput. For example, account "abc12" is 5
     * characters and gets the account-too-short toast, while "abc123" with password "pw1" passes
     * the account check but fails on the password.
     */
    private void toRegister(final Context context, final String account, final String password) {

        if (isRegistering) {
            return;
        }

        if (account.length() < 6) {
            ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_register_account_lower_six"));
        } else if (password.length() < 6) {
            ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_register_password_lower_six"));
        } else {
            isRegistering = true;
            // The continue flag on GrControlCenter is raised before the request is queued.
            GrControlCenter.getInstance().setContinue(true);
            String msg = getActivity().getString(R.string.solsavio_is_registering);
            mProgressdialog = new CustProgressDialog(getActivity(), R.style.solsavio_LoginDialog, msg);
            mProgressdialog.show();

            // The network call runs off the UI thread. Its answer comes back through
            // onGrRequestFinished on this dialog.
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                public void run() {
                    GrLoginControl.getInstance().startRegister(context, account, password, RegisterModel.class.getName(), GrRegisterDialog.this);
                }
            });
        }

    }

    @Override
    public void dismiss() {
        // Every dismissal wipes both fields, so a later show of the same instance starts with an
        // empty form.
        mAccount.setText("");
        mPassword.setText("");
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 2);
    }

    /**
     * 退出注册界面的动作
     */
    private void exitRegister() {
        callRegisterListener(-1);
    }

    /**
     * 把注册结果码发给注册监听
     */
    private void callRegisterListener(int code) {
        // With no register listener installed, results are dropped and no error is raised.
        if (SolsaVioCallBackListener.mRegisterListener != null) {
            SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(code);
        }
    }

    @Override
    public void onGrRequestFinished(String requestId, Object obj) {
        // A null result object stands for a network failure: only a toast is shown, and no code
        // goes to the register listener.
        RegisterModel registerModel = (RegisterModel) obj;
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        isRegistering = false;
        int result;
        if (registerModel == null) {
            ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_network_error"));
        } else {
            // A ret of 1 counts as success; otherwise the server's error code is taken as the
            // result and checked against 1 below.
            if (registerModel.getRet() == 1) {
                result = 1;
            } else {
                result = registerModel.getError();
            }

            if (result == 1) {
                ToastUtils.toastShow(getActivity(), R.string.solsavio_register_success);
                String msg = getActivity().getString(R.string.solsavio_is_logining);
                // This second progress dialog is not shown here; it is handed to GrControlCenter
                // for the login that follows registration.
                mProgressdialog = new CustProgressDialog(getActivity(), R.style.solsavio_LoginDialog, msg);
                GrControlCenter.getInstance().setmDialog(mProgressdialog);
                // The field text is read here, before the dismiss at the end of this branch clears
                // both fields.
                GrControlCenter.getInstance().registerSuccess(getActivity(), mAccount.getText().toString().trim(), mPassword.getText().toString().trim(), true);
                ImageUtils.setSharePreferences(getActivity(), "GR_COM_PLATFORM_SUCCESS", true);
                callRegisterListener(0);
                // Both the login dialog's shared instance and this dialog are closed once the
                // success code has been sent.
                GrLoginDialog.getInstance(getActivity()).dismiss();
                dismiss();
            } else {
                //注册失败
                if (registerModel.getMsg() != null) {
                    ToastUtils.toastShow(getActivity(), registerModel.getMsg());
                }
                callRegisterListener(-260);
            }
        }
    }

    @Override
    public void onTouchOutside() {
        // 软键盘出现时dialog不消失
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), mAccount)
                || Util.checkInputMethodVisible(getActivity(), mPassword);
        Log.i("solsavio", "isOpen : " + isOpen);
        // A first outside touch while the keyboard is up for either field only hides the keyboard;
        // the dialog closes only on a touch made after the keyboard is hidden.
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(mAccount, getActivity());
        } else {
            dismiss();
        }
        Util.hideSoftInputForDialogFragment(mAccount, getActivity());
    }
}
