/*
 * Shows a dialog for binding a phone number in two steps. The first button checks the number,
 * starts a 60-second countdown and asks for an SMS code. The second button checks the input again
 * and submits the code. Both requests run on the shared thread pool through GrLoginControl, which
 * reports back through onGrRequestFinished with this dialog as the listener. A busy flag lets only
 * one request run at a time. One static instance is reused until the dialog detaches from its
 * window. After a successful bind, the session is marked as bound and the home dialog is notified.
 */
package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solsavio.gamesdk.GrListeners;
import com.solsavio.gamesdk.GrLoginControl;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.CommenHttpResult;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.PhoneFormatCheckUtils;

public class GrBindingPhoneDialog extends GrSmallDialog {

    private static final String TAG = "GrBindingPhoneDialogFragment";
    /**
     * Shared instance handed out by getInstance. It is cleared in onDetachedFromWindow, so the
     * next call after detaching builds a new dialog.
     */
    private static GrBindingPhoneDialog instance = null;
    private ImageView mLogo;
    private ImageView mCloseBtn;// 关闭
    private ImageView mBackBtn;// 返回
    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private Button mPhoneBtn;
    private Button mCodeBtn;
    /**
     * True while a request is running. Set in toGetBinding and cleared in onGrRequestFinished.
     * Further requests are dropped while it is set.
     */
    private boolean isChanging = false;
    private GrListeners.OnBindPhoneSucListener mOnBindPhoneSucListener;
    /**
     * Progress dialog created for each request and cancelled when the result arrives.
     */
    private Dialog mProgressdialog = null;
    // 获取验证码按钮的60秒倒计时
    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down. For example, 59000 ms shows "59秒后重试" and 58999 ms
            // shows "58秒后重试".
            mPhoneBtn.setText(millisUntilFinished / 1000 + "秒后重试");
        }

        @Override
        public void onFinish() {
            // Re-enables the code button once the 60 seconds have run out, so a new code can be
            // requested.
            mPhoneBtn.setEnabled(true);
            mPhoneBtn.setText("获取验证码");

        }
    };

    public GrBindingPhoneDialog(Activity activity) {
        super(activity);
    }

    /**
     * The activity argument is only used the first time. Later calls return the existing dialog,
     * even if they pass a different activity.
     */
    public static GrBindingPhoneDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrBindingPhoneDialog(activity);
        }
        return instance;
    }

    @Override
    public void onStart() {
        onStart(0.9, 0.9).setOnOutSideListener();
    }

    @Override
    protected View bindLayout(LayoutInflater inflater, Bundle bundle) {
        // Inflated with a null root. The base dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.solsavio_bindingphone, null);
        Log.i(TAG, "onCreateView");

        return view;
    }

    @Override
    protected void initView(View view) {
        mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mCloseBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_right);
        mPhoneEdit = (EditText) view.findViewById(R.id.solsavio_bindingphone_phone_edit);
        mCodeEdit = (EditText) view.findViewById(R.id.solsavio_bindingphone_code_edit);
        mPhoneBtn = (Button) view.findViewById(R.id.solsavio_bindingphone_phone_Btn);
        mCodeBtn = (Button) view.findViewById(R.id.solsavio_bindingphone_code_btn);
        mPhoneBtn.setOnClickListener(this);
        mCodeBtn.setOnClickListener(this);
        // Only the back arrow is shown, and it closes the dialog like the close button would.
        mCloseBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);

    }

    @Override
    protected void updata(View view) {
        // The default logo is kept unless the metadata flag equals exactly 1.
        if (1 == Util.getIntFromMateData(getActivity(), Constants.SOLSAVIO_LOGO_SHOW)) {
            mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mBackBtn) {
            if (instance != null) {
                instance.dismiss();
            }
        } else if (view == mPhoneBtn) {
            // The behaviour event is reported before validation, so it is counted even when the
            // number is empty or invalid.
            GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 25);
            String phoneNumber = mPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNumber)) {
                ToastUtils.toastShow(getActivity(), "手机号码格式错误");
            } else {
                // The countdown starts and the button is disabled before the request is sent. A
                // failed reply for flag "1" undoes both.
                timer.start();
                mPhoneBtn.setEnabled(false);
                toGetBinding(getActivity(), phoneNumber, 1);
            }
        } else if (view == mCodeBtn) {
            GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 26);
            String codeNumber = mCodeEdit.getText().toString().trim();
            String phoneNumber = mPhoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.toastShow(getActivity(), "请输入手机号码");
            } else if (!PhoneFormatCheckUtils.isPhoneLegal(phoneNumber)) {
                ToastUtils.toastShow(getActivity(), "手机号码格式错误");
            } else if (TextUtils.isEmpty(codeNumber)) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else {
                // Only the code is passed on. The phone number is validated here but not sent with
                // it.
                toGetBinding(getActivity(), codeNumber, 2);
            }
        }
    }

    // type 1 请求验证码，2 提交验证码绑定
    private void toGetBinding(final Context context, final String phoneOrCode, final int type) {
        // A second click while a request is running is ignored, and no second progress dialog is
        // shown.
        if (!isChanging) {
            isChanging = true;
            mProgressdialog = new CustProgressDialog(getActivity(), R.style.solsavio_LoginDialog, getActivity().getString(R.string.solsavio_progress_wait));
            mProgressdialog.show();
            // The network call runs off the UI thread. Its result comes back in
            // onGrRequestFinished.
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {

                @Override
                public void run() {
                    if (type == 1) {
                        // type + "" turns the step into "1" or "2". onGrRequestFinished treats
                        // flag "1" as the code-request reply and any other flag as the bind reply.
                        GrLoginControl.getInstance().startGetBindingCode(context, phoneOrCode, type + "", GrBindingPhoneDialog.this);
                    } else {
                        GrLoginControl.getInstance().startGetBinding(context, phoneOrCode, type + "", GrBindingPhoneDialog.this);
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Both fields are cleared, so the reused instance opens empty the next time it is shown.
        mPhoneEdit.setText("");
        mCodeEdit.setText("");
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Reports the event each time the dialog is shown, after the base class has displayed it.
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 24);
    }

    @Override
    public void onGrRequestFinished(final String flag, Object arg) {
        // The progress dialog is closed and the busy flag is cleared on every result, before it is
        // checked, so a failure does not block later requests.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        isChanging = false;
        final CommenHttpResult obj = (CommenHttpResult) arg;
        // A null result is treated as a network error. A result is accepted only when ret equals
        // 1.
        if (obj == null) {
            ToastUtils.toastShow(getActivity(), R.string.solsavio_network_error);
        } else if (obj.getRet() == 1) {
            if (flag.equals("1")) {
                ToastUtils.toastShow(getActivity(), "验证码已发送");
            } else {
                ToastUtils.toastShow(getActivity(), "绑定成功");
                // Marks the current session as phone-bound before the home dialog is notified, so
                // it can read the new state.
                GrBaseInfo.gSessionObj.setBindPhone("1");
                mOnBindPhoneSucListener = GrHomeDialog.getInstance(getActivity());
                // The listener call and dismiss are posted to the UI thread, because they touch
                // views.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mOnBindPhoneSucListener.onBindPhoneSucListener();
                        if (instance != null) {
                            instance.dismiss();
                        }
                    }
                });
            }
        } else {
            // Only a failed code request stops the countdown and restores the button, so the user
            // can retry at once. A failed bind leaves the button as it is.
            if (flag.equals("1")) {
                timer.cancel();
                mPhoneBtn.setEnabled(true);
                mPhoneBtn.setText("获取验证码");
            }
            // A failure without a message shows no toast.
            if (obj.getMsg() != null) {
                ToastUtils.toastShow(getActivity(), obj.getMsg());
            }
        }
    }

    @Override
    public void onTouchOutside() {
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), mPhoneEdit);
        Log.i("solsavio", "isOpen : " + isOpen);
        // With the keyboard open, the first tap outside only hides it. A tap with the keyboard
        // closed dismisses the dialog.
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(mPhoneEdit, getActivity());
        } else {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the shared reference, so the next getInstance builds a new dialog rather than
        // reusing one whose window has gone.
        instance = null;
        super.onDetachedFromWindow();
    }
}
