/*
 * Shows a form for entering a new password twice for a given account, checks the two entries and
 * sends the change through GrLoginControl on a pool thread. The account comes from the constructor
 * and is never shown or edited here. isChanging and mProgressdialog connect the confirm click to
 * onGrRequestFinished, which clears both when the answer arrives. On success the new password is
 * saved to shared preferences, the caller's listener is told, and the dialog closes.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrListeners;
import com.solsavio.gamesdk.GrLoginControl;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;

public class GrSetPwdDialog extends GrSmallDialog {

    private EditText mPwdEdit;
    private EditText mConfermEdit;
    private Button mConfirmBtn;
    private ImageView mBackBtn;
    private ImageView mLogo;
    private ImageView mDeletePwd;
    private ImageView mDeleteConferm;
    private boolean isChanging = false;
    /**
     * Static, so it is shared by every instance: each constructor call replaces it, and every open
     * dialog notifies the listener from the newest one.
     */
    private static GrListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener;
    private Dialog mProgressdialog = null;
    /**
     * The account whose password is changed; it is passed through unchanged to the request in
     * toFindPwd.
     */
    private String mAccount = null;
    private static final String TAG = "GrSetPwdDialog";


    public GrSetPwdDialog(Activity activity, GrListeners.OnChangePwdUsePhoneListener listener, String account) {
        super(activity);
        this.mOnChangePwdUsePhoneListener = listener;
        this.mAccount = account;
    }


    @Override
    public void onStart() {
        onStart(0.9, 0.9).setOnOutSideListener();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        getWindow().setWindowAnimations(R.style.solsavio_dialogWindowAnim);
        View view = inflater.inflate(R.layout.solsavio_setpwd, null);
        Log.i(TAG, "onCreate");
        return view;
    }

    @Override
    protected void initView(View layout) {

        mPwdEdit = (EditText) layout.findViewById(R.id.solsavio_setpwd_account_dialog);
        mConfermEdit = (EditText) layout.findViewById(R.id.solsavio_setpwd_password_dialog);

        // Both fields allow at most 18 characters and keep only ASCII letters and digits, the same
        // rule as the registration password.
        mPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) != -1;
            }
        }});

        mConfermEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c) != -1;
            }
        }});

        mLogo = (ImageView) layout.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mBackBtn = (ImageView) layout.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        mBackBtn.setOnClickListener(this);
        mDeletePwd = (ImageView) layout.findViewById(R.id.solsavio_setpwd_del_account_dialog);
        mDeletePwd.setOnClickListener(this);
        mDeleteConferm = (ImageView) layout.findViewById(R.id.solsavio_setpwd_del_password_dialog);
        mDeleteConferm.setOnClickListener(this);
        mConfirmBtn = (Button) layout.findViewById(R.id.solsavio_setpwd_log_dialog);
        mConfirmBtn.setOnClickListener(this);

        // Stops Dialog from cancelling itself on a touch outside its window.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void updata(View view) {

        // Each clear icon appears only when its field gains focus while holding text and is hidden
        // on losing focus.
        mPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mPwdEdit.getText().toString();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mDeletePwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeletePwd.setVisibility(View.GONE);
                }
            }
        });

        mConfermEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mConfermEdit.getText().toString();
                if (hasFocus) {
                    if (str != null && !str.equals("")) {
                        mDeleteConferm.setVisibility(View.VISIBLE);
                    }
                } else {
                    mDeleteConferm.setVisibility(View.GONE);
                }
            }
        });

        // The tab logo is used only when manifest metadata SOLSAVIO_LOGO_SHOW equals 1.
        if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
            mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == mDeletePwd) {
            mPwdEdit.setText("");
            mDeletePwd.setVisibility(View.GONE);
        }
        if (v == mDeleteConferm) {
            mConfermEdit.setText("");
            mDeleteConferm.setVisibility(View.GONE);
        }

        if (v == mBackBtn) {
            dismiss();
        }

        // Checks stop at the first failure: empty new password, short new password, empty
        // confirmation, short confirmation, then mismatch. For example, "abc123" and "abc124" are
        // both 6 characters and pass the length checks, but they fail the equality test and get
        // the not-same toast.
        if (v == mConfirmBtn) {
            String pwdStr = mPwdEdit.getText().toString().trim();
            String confermStr = mConfermEdit.getText().toString().trim();
            if (TextUtils.isEmpty(pwdStr)) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_new_pwd_not_null"));
            } else if (pwdStr.length() < 6) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_new_pwd_lower_six"));
            } else if (TextUtils.isEmpty(confermStr)) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_comfirm_pwd_not_null"));
            } else if (confermStr.length() < 6) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_new_pwd_lower_six"));
            } else if (!pwdStr.equals(confermStr)) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_pwd_not_same"));
            } else {
                toFindPwd(mAccount, pwdStr);
            }
        }
    }

    /**
     * Ignores repeat clicks while a change is in flight; the flag is cleared only in
     * onGrRequestFinished.
     */
    private void toFindPwd(final String account, final String password) {

        if (isChanging) {
            return;
        }

        isChanging = true;
        GrControlCenter.getInstance().setContinue(true);
        String msg = getContext().getString(R.string.solsavio_progress_wait);
        mProgressdialog = new CustProgressDialog(getContext(), R.style.solsavio_LoginDialog, msg);
        mProgressdialog.show();

        // The request runs off the UI thread with this dialog as the receiver of its result.
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                GrLoginControl.getInstance().startFindPassword(getContext(), account, password, CommenHttpResult.class.getName(), GrSetPwdDialog.this);
            }
        });
    }

    @Override
    public void dismiss() {
        // Fields are wiped on every dismissal, so a reopened instance starts empty.
        mPwdEdit.setText("");
        mConfermEdit.setText("");
        super.dismiss();
    }

    @Override
    public void onGrRequestFinished(String requestId, Object obj) {
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        isChanging = false;
        CommenHttpResult result = (CommenHttpResult) obj;
        // A null result is treated as a network error; the listener is not called and the dialog
        // stays open.
        if (result == null) {
            ToastUtils.toastShow(getContext(), R.string.solsavio_network_error);
        } else {
            if (result.getRet() == 1) {
                ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_setpwd_successed"));
                // The new password is read from the field before the back click below dismisses
                // the dialog and clears it.
                ImageUtils.setSharePreferences(getActivity(), "solsavio_password", mPwdEdit.getText().toString().trim());
                mOnChangePwdUsePhoneListener.onChangePwdUsePhoneListener();
                // Simulating the back button closes the dialog through the same path as a user
                // tap.
                mBackBtn.performClick();
            } else {
                // On failure the server's message is shown as given and the dialog stays open for
                // another try.
                ToastUtils.toastShow(getContext(), result.getMsg());
            }
        }

    }

    @Override
    public void onTouchOutside() {
        // 软键盘出现时dialog不消失
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), mPwdEdit)
                || Util.checkInputMethodVisible(getActivity(), mConfermEdit);
        Log.i("solsavio", "isOpen : " + isOpen);
        // While the keyboard is up for either field, an outside touch only hides it; the next
        // touch with the keyboard hidden dismisses the dialog.
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(mPwdEdit, getActivity());
        } else {
            dismiss();
        }
    }

}
