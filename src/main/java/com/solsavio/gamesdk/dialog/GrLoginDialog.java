/*
 * Runs an account login dialog, kept as one shared instance. The user types an account or picks
 * one from a saved-login popup, must tick the agreement box, and passes minimum-length checks. The
 * credentials and device details then go to GrLoginControl's login thread. Results come back as
 * Messages to mHandler, which stops the spinner, shows a toast, clears the busy flag and forwards
 * a result code to the static login-process listener. When setList has supplied no saved logins by
 * the time updata runs, the dialog requests a generated account on a pool thread and fills the
 * fields in onGrRequestFinished.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrLoginControl;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.PhoneBaseInfoHelper;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.dialog.common.GrExitDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.FastRegResult;
import com.solsavio.gamesdk.net.model.LoginInfo;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.model.PhoneModel;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.NetUtils;
import com.solsavio.gamesdk.statistics.util.ScreenUtils;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.view.GrRegisterAgreementDialog;

import java.util.List;

/**
 * Registers itself as the click listener for each of its controls, so every tap on them is routed
 * through onClick below.
 */
public class GrLoginDialog extends GrSmallDialog {
    private static final String TAG = "GrLoginDialog";
    private LinearLayout mLayout;
    private EditText mAccount;
    private String mAccountText;
    private EditText mPassword;
    private String mPasswordText;
    private Button mRegisterButton;
    private Button mLoginButton;
    private ImageView mLoginMore;
    private ImageView mLogo;
    private ImageView mBackBtn;
    private CheckBox mAgreementCheckBox;

    /**
     * Static, so the history set through setList outlives any single dialog; updata and
     * clickLoginMore both treat null or an empty list as having no saved accounts.
     */
    private static List<LoginInfo> mLoginInfoList;
    /**
     * Overwritten by every constructor call and cleared in dismiss, so getInstance returns the
     * most recently built dialog until it is dismissed.
     */
    private static GrLoginDialog instance;
    private ImageView mImageRemote;
    /**
     * True when the password field no longer matches mCurrPassword at login time, meaning the user
     * typed a password instead of using a prefilled one; it is recomputed on each login tap and
     * passed to the login thread.
     */
    private boolean isInput = false;
    /**
     * Busy guard set on a login tap and cleared either on a failed input check or when mHandler
     * receives a result; while it is set, onClick ignores every tap.
     */
    private boolean isLogining = false;
    private boolean isShow = false;
    /**
     * Password last filled in by code, from updata or from a history pick; the login tap compares
     * the field against it to set isInput.
     */
    private String mCurrPassword = "";
    private boolean isAccountHasFocus = false;
    private Dialog mProgressdialog = null;
    /**
     * These three device values are gathered once in updata and sent with every login attempt.
     */
    private String mNetwork = "";
    private String mBattery = "";
    private String mScreenResolution = "";

    public GrLoginDialog(Activity context) {
        super(context);
        instance = this;
    }

    /**
     * Creates a dialog only when none exists, so a call with a different activity still gets the
     * earlier dialog until dismiss clears instance.
     */
    public static GrLoginDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrLoginDialog(activity);
        }
        return instance;
    }

    private TextView mForgetPassword;

    private View mLoginProgress;

    @Override
    public void onStart() {
        onStart(0.9, 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not applied against any
        // container.
        View view = inflater.inflate(R.layout.solsavio_login, null);
        Log.i(TAG, "onCreate");
        return view;
    }

    @Override
    protected void initView(View view) {
        mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        // With the title bar's left button hidden, back handling is left to the key listener
        // installed below.
        mBackBtn.setVisibility(View.GONE);

        mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mAccount = (EditText) view.findViewById(R.id.solsavio_account_login_account);
        mPassword = (EditText) view.findViewById(R.id.solsavio_account_login_password);
        mLoginButton = (Button) view.findViewById(R.id.solsavio_account_login_log);
        mLoginButton.setOnClickListener(this);
        mRegisterButton = (Button) view.findViewById(R.id.solsavio_account_login_reg);
        mRegisterButton.setOnClickListener(this);

        mLoginMore = (ImageView) view.findViewById(R.id.solsavio_account_login_more);
        mLoginMore.setOnClickListener(this);
        mForgetPassword = (TextView) view.findViewById(R.id.solsavio_login_forget_password);
        mForgetPassword.setOnClickListener(this);
        mLayout = (LinearLayout) view.findViewById(R.id.solsavio_account_layout);

        mImageRemote = (ImageView) view.findViewById(R.id.solsavio_login_remote);
        mLoginProgress = view.findViewById(R.id.solsavio_login_progress);
        mLoginProgress.setOnClickListener(this);
        mLoginProgress.setVisibility(View.GONE);
        mLoginProgress.setOnClickListener(this);
        mDeleteAccount = (ImageView) view.findViewById(R.id.solsavio_login_del_account);
        mDeleteAccount.setOnClickListener(this);
        mDeletePassword = (ImageView) view.findViewById(R.id.solsavio_login_del_password);
        mDeletePassword.setOnClickListener(this);
        mLoginAgreement = (TextView) view.findViewById(R.id.solsavio_tv_login_agreement);
        mLoginAgreement.setOnClickListener(this);

        // Outside taps never close the dialog; onTouchOutside only hides the soft keyboard.
        setCanceledOnTouchOutside(false);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one exit prompt per back press instead of one for
                // the down and one for the up event; returning true consumes the key so the dialog
                // does not close.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    android.util.Log.i("solsavio", keyCode + "");
                    GrPlatform.sharedInstance().grExit(getActivity(),
                            new GrExitDialog.GrExitListener() {

                                @Override
                                public void exitSuccess(int res) {
                                    // A successful exit ends the whole process, not just the
                                    // activity.
                                    System.exit(0);
                                }
                            });

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void updata(View view) {
        if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {//如果data中的GAORE_LOGO_SHOW字段值为1，显示gaore的logo
            this.mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
        }
        // Applies text stored by setAccountText and setPasswordText before the views existed; if
        // either was never set, the null value leaves that field empty.
        this.mAccount.setText(mAccountText);
        this.mPassword.setText(mPasswordText);
        // Snapshot of the prefilled password, used by the login tap to decide whether the user
        // edited it.
        this.mCurrPassword = this.mPassword.getText().toString();

        mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mAccount.getText().toString();
                // Any focus change on either field closes the history popup, so it never stays
                // open over a field being edited.
                closePopWindow();
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    if (str != null && !str.equals("")) {
                        // The clear button appears only when the focused field already holds text.
                        mDeleteAccount.setVisibility(View.VISIBLE);
                    }
                    isAccountHasFocus = true;
                } else {
                    // 此处为失去焦点时的处理内容
                    mDeleteAccount.setVisibility(View.GONE);
                    isAccountHasFocus = false;
                }

            }
        });

        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mPassword.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    // 此处为得到焦点时的处理内容
                    if (str != null && !str.equals("")) {
                        mDeletePassword.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 此处为失去焦点时的处理内容
                    mDeletePassword.setVisibility(View.GONE);
                }

            }
        });

        // With no saved logins, the dialog fetches a generated account, and the password field is
        // switched to plain text so the filled-in password is readable.
        if (null == mLoginInfoList || mLoginInfoList.size() < 1) {
            // 切换成明文模式
            this.mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            getRandomAccount(getActivity());

        }

        // This checkbox is the one the login tap requires to be checked before any request is
        // sent.
        mAgreementCheckBox = (CheckBox) view.findViewById(R.id.solsavio_cbox_showpwd);

        mNetwork = NetUtils.getNetworkStateName(getActivity());
        // The stored battery value is turned into a String by concatenation so it can be sent with
        // the other text fields.
        mBattery = ImageUtils.getIntKeyForValue(getActivity(), "solsavio_phone_battery") + "";
        mScreenResolution = ScreenUtils.getScreenResolution(getActivity());

    }

    /**
     * Replaces the shared history list; the adapter reads the list on every getCount and getView,
     * and updata uses it to decide whether to fetch a generated account, so it must be set before
     * the dialog is built.
     */
    public static void setList(List<LoginInfo> loginInfoList) {
        mLoginInfoList = loginInfoList;
    }

    private PopupWindow pop;


    private ImageView mDeleteAccount;

    private ImageView mDeletePassword;

    private TextView mLoginAgreement;

    @Override
    public void onClick(View v) {
        // While a login is pending, every tap is dropped, including the spinner overlay and the
        // register button.
        if (isLogining) return;
        if (v == mLoginButton) {
            // Reports behavior code 9 before the agreement check, so taps refused for missing
            // consent are reported too.
            GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 9);
            // The login is refused until mAgreementCheckBox is checked; the toast text asks the user
            // to accept the agreement.
            if (!mAgreementCheckBox.isChecked()) {
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_user_agreement_right"));
                return;
            }
            isLogining = true;
            String account = mAccount.getText().toString();
            String password = mPassword.getText().toString();
            closePopWindow();
            // Example: a prefilled "abc123" left unchanged gives isInput false; editing it to
            // "abc1234" gives true.
            if (mCurrPassword.equals(password)) {
                isInput = false;
            } else {
                isInput = true;
            }
            // checkLoginInputText shows its own toast on failure, so the else branch only clears
            // the busy flag.
            if (checkLoginInputText(account, password)) {
                mLoginProgress.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.solsavio_login_anim);
                animation.setInterpolator(new LinearInterpolator());
                mImageRemote.startAnimation(animation);//给imageview对象添加动画效果
                // Registers mHandler with GrLoginControl before the thread starts; it is the
                // handler where the result codes below arrive.
                GrLoginControl.setmHandler(mHandler);
                GrLoginControl.getInstance().startLoginThread(getActivity(), account, password, isInput, mNetwork, mScreenResolution, android.os.Build.VERSION.RELEASE,
                        mBattery, PhoneModel.processor_model, PhoneBaseInfoHelper.getBaseband_Ver() , PhoneModel.oaid,
                        PhoneModel.device_model, PhoneModel.device_brand, PhoneModel.memory, PhoneModel.remain_memory,
                        PhoneModel.cpu_count, PhoneModel.cpu_max_frequency, PhoneModel.disk_size, PhoneModel.remain_disk_size,
                        PhoneModel.app_version);
            } else {
                isLogining = false;
            }

        } else if (v == mRegisterButton) {
            new GrRegisterDialog(getActivity()).show();
        } else if (v == mLoginProgress) {
            // Only hides the overlay and stops the rotation; it is reachable only when no login is
            // pending, because isLogining returns earlier.
            mImageRemote.clearAnimation();
            mLoginProgress.setVisibility(View.GONE);
        } else if (v == mLoginMore) {
            clickLoginMore();
        } else if (v == mForgetPassword) {
            GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 11);
            new GrForgetPwdDialog(getActivity()).show();
        } else if (v == mDeleteAccount) {
            // Clearing the account also empties the password field, but mCurrPassword keeps its
            // old value.
            mAccount.setText("");
            mPassword.setText("");
            mDeleteAccount.setVisibility(View.GONE);
        } else if (v == mDeletePassword) {
            mPassword.setText("");
            mDeletePassword.setVisibility(View.GONE);
        } else if (v == mLoginAgreement) {
            // 显示注册协议说明
            new GrRegisterAgreementDialog(getActivity()).show();
        } else {
            Log.i(TAG, "onClick default");
        }
    }

    private LoginHistoryAdapter mAdapter;
    private ListView mListView;

    /**
     * Opens or toggles the saved-login popup below mLayout. The first tap builds the adapter, the
     * list view and the popup. Later taps flip between hiding and showing the same popup. After
     * closePopWindow has nulled pop, the next tap builds a new popup around the existing list view
     * and adapter.
     */
    private void clickLoginMore() {
        if (null == mLoginInfoList || mLoginInfoList.size() < 1) {
            return;
        }

        if (null == pop) {
            if (null == mAdapter) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(getActivity());
                mListView.setAdapter(mAdapter);
            }
            // The popup width is taken from mLayout so the list lines up with the input block
            // below which it drops.
            pop = new PopupWindow(mListView, mLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mLayout);
                    isShow = true;
                }
            }
        }

    }

    /**
     * Each row shows one saved account and a check image on the row whose account equals the
     * current account field; tapping a row loads that login into the fields.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        public LoginHistoryAdapter() {
            // Only ever built from clickLoginMore after its non-empty check, so the list is
            // non-null here.
            Log.i(TAG, "mLoginInfoList size:" + mLoginInfoList.size());
        }

        @Override
        public int getCount() {
            return mLoginInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View converView, ViewGroup parent) {
            Log.i(TAG, "getView position:" + position);
            final String name = mLoginInfoList.get(position).getU();
            final String password = mLoginInfoList.get(position).getP();
            Holder holder;
            // Rows are inflated only when there is no view to reuse; reused views bring their
            // Holder back through the tag.
            if (converView == null) {
                converView = mInflater.inflate(R.layout.solsavio_login_history_popup, null);
                holder = new Holder();
                holder.view = (TextView) converView.findViewById(R.id.solsavio_history_account);
                holder.image = (ImageView) converView.findViewById(R.id.solsavio_account_is_select);
                converView.setTag(holder);
            } else {
                holder = (Holder) converView.getTag();
            }
            if (holder != null) {
                // The row and both child views get the position as their id, replacing ids from
                // the inflated layout.
                converView.setId(position);
                holder.setId(position);
                holder.view.setText(name);
                // Example: with saved accounts "alice" and "bob" and "bob" in the account field,
                // only bob's row shows the check image.
                if (name.equals(mAccount.getText().toString())) {
                    holder.image.setVisibility(View.VISIBLE);
                } else {
                    holder.image.setVisibility(View.GONE);
                }
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a row hides the popup but keeps pop, so the next clickLoginMore
                        // shows the same popup again through its isShow-false branch. It also
                        // records the password as mCurrPassword, so logging in unchanged sends
                        // isInput false.
                        pop.dismiss();
                        mAccount.setText(name);
                        mPassword.setText(password);
                        mCurrPassword = password;
                        isShow = false;
                        // Refreshes the rows so the check image moves to the account just chosen.
                        mAdapter.notifyDataSetChanged();
                    }

                });
            }
            return converView;
        }

        class Holder {
            TextView view;
            ImageView image;

            void setId(int i) {
                view.setId(i);
                image.setId(i);
            }
        }
    }

    /**
     * Returns true only when the username has at least 4 characters and the password at least 6.
     * The account is checked first, so at most one toast appears. Example: "abc"/"123456" fails on
     * the account; "abcd"/"12345" fails on the password; "abcd"/"123456" passes.
     */
    public boolean checkLoginInputText(String username, String password) {
        boolean isStatus = false;
        if (username == null || username.length() < 4) {
            ToastUtils.toastShow(getActivity(), R.string.solsavio_solsavioAcount_check);

        } else if (password == null || password.length() < 6) {
            ToastUtils.toastShow(getActivity(), R.string.solsavio_password_null);

        } else {
            isStatus = true;
        }
        return isStatus;
    }

    /**
     * Sends code -1 to the login-process listener when one is registered.
     */
    private void exitLogin() {
        if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
            SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
        }
    }

    /**
     * Stores the text for updata and applies it at once if the view exists; null is ignored, so
     * the earlier value stays.
     */
    public void setAccountText(String text) {
        if (null != text) {
            this.mAccountText = text;
            if (null != mAccount) {
                mAccount.setText(mAccountText);
            }
        }
    }

    /**
     * Unlike updata, this does not update mCurrPassword, so a password set after updata counts as
     * typed input on the next login tap.
     */
    public void setPasswordText(String text) {
        if (null != text) {
            this.mPasswordText = text;
            if (null != mPassword) {
                mPassword.setText(mPasswordText);
            }
        }
    }

    /**
     * The login tap recomputes isInput, so a value set here is replaced by the next login attempt.
     */
    public void setIsInput(boolean isInput) {
        this.isInput = isInput;
    }

    // Receives the login result from GrLoginControl and forwards a result code to the login listener
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Listener code sent when the message matches none of the codes that set one.
            int type = -100;

            // Result codes from the login thread map to the listener code: -95 gives 0 and
            // closes every login dialog, -98 gives -4, -99 gives -3, while -97, -96 and any other
            // code leave the listener code at -100.
            switch (msg.what) {
                case -95:
                    // dismiss clears the shared instance and reports its behavior event before
                    // GrLoginControl closes the other login dialogs.
                    dismiss();
                    GrLoginControl.clearAllDialog();
                    type = 0;
                    mLoginProgress.setVisibility(View.GONE);
                    break;
                case -98:
                    LoginReturn loginReturn = (LoginReturn) msg.obj;
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    if (null != loginReturn) {
                        if (null != loginReturn.getMsg()) {
                            ToastUtils.toastShow(getActivity(), loginReturn.getMsg());
                        } else {
                            // Without a server message, the toast shows the error value after a
                            // fixed label.
                            ToastUtils.toastShow(getActivity(), "错误码 : " + loginReturn.getError());
                        }
                    }
                    type = -4;
                    break;
                case -97:
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), R.string.solsavio_error_parameters);
                    break;
                case -99:
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), R.string.solsavio_network_error);
                    type = -3;
                    break;
                case -96:
                    mImageRemote.clearAnimation();
                    mLoginProgress.setVisibility(View.GONE);
                    ToastUtils.toastShow(getActivity(), R.string.solsavio_input_form_error);
                    break;
                default:
                    break;
            }
            // Runs for every message: it unblocks onClick, detaches this handler from
            // GrLoginControl and then reports the chosen code.
            isLogining = false;
            GrLoginControl.setmHandler(null);
            if (null != SolsaVioCallBackListener.mOnLoginProcessListener) {
                SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(type);
            }
        }
    };

    @Override
    public void dismiss() {
        // Clearing the shared reference first means the next getInstance call builds a fresh
        // dialog; the static history list is kept.
        instance = null;
        super.dismiss();
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 4);
    }

    /**
     * Acts only while the popup is showing, and drops pop, so the next clickLoginMore builds a new
     * popup; the toggle in clickLoginMore instead keeps pop.
     */
    private void closePopWindow() {
        if (isShow && null != pop) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Reports behavior code 5, then runs the generated-account request on a pool thread with this
     * dialog as the callback that receives onGrRequestFinished.
     */
    private void getRandomAccount(final Context ctx) {
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 5);
        Log.i("solsavio", "execute random account");
        SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                GrLoginControl.getInstance().getRandomAccount(ctx, FastRegResult.class.getName(), GrLoginDialog.this);
            }
        });

    }


    private FastRegResult fastResult;

    @Override
    public void onGrRequestFinished(String flag, Object result) {
        Log.i("solsavio", "enter fast req");
        FastRegResult fastRegResult = (FastRegResult) result;
        if (null == fastRegResult) {
            ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_network_error"));
        } else {
            Log.i("solsavio", "fast req result not null, isAccountHasFocus is " + isAccountHasFocus);
            if (fastRegResult != null && !TextUtils.isEmpty(fastRegResult.getUname())) {
                Log.i("solsavio", "uname = " + fastRegResult.getUname());
                fastResult = fastRegResult;
                if (mAccount != null) {
                    mAccount.setText(fastRegResult.getUname());
                    Log.i("solsavio", "account not null");
                }
                if (mPassword != null) {
                    mPassword.setText(fastRegResult.getPwd());
                    Log.i("solsavio", "wdp not null");
                }
                if (fastResult != null && fastResult.getUname() != null) {
                    // When the continue flag is set, a new progress dialog is created and handed
                    // to GrControlCenter; otherwise the flag is only set back to true. Example: on
                    // a first call with the flag false, no dialog is made and the next call
                    // creates one.
                    if (GrControlCenter.getInstance().isContinue()) {
                        mProgressdialog = new CustProgressDialog(getActivity(), R.style.solsavio_LoginDialog, getActivity().getString(R.string.solsavio_is_logining));
                        GrControlCenter.getInstance().setmDialog(mProgressdialog);
                    } else {
                        GrControlCenter.getInstance().setContinue(true);
                    }
                    // Saving goes ahead only if both fields are non-empty after filling, so a
                    // result with an empty password skips the snapshot and the register callback.
                    if (mAccount != null && mPassword != null && mAccount.getText().toString() != null
                            && mPassword.getText().toString() != null && !mAccount.getText().toString().equals("")
                            && !mPassword.getText().toString().equals("")) {
                        // An image of this dialog, which shows the generated credentials, is saved
                        // before the toast and the register callback with code 0.
                        ScreenUtils.saveBitmap(getActivity(), ScreenUtils.snapShotDialog(getActivity(), this));
                        ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_save_account_to_phone"));
                        callRegisterListener(0);
                    }
                } else {
                    ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_no_account_obtained"));
                }
            }
        }
    }

    @Override
    public void onTouchOutside() {
        // Hides the keyboard only when it is open for either field, using the account field as the
        // anchor in both cases.
        boolean isInputMethodVisible = Util.checkInputMethodVisible(getActivity(), mAccount)
                || Util.checkInputMethodVisible(getActivity(), mPassword);
        if (isInputMethodVisible)
            Util.hideSoftInputForDialogFragment(mAccount, getActivity());
    }

    /**
     * Sends the given code to the register listener only when one is registered.
     */
    private void callRegisterListener(int res) {
        if (SolsaVioCallBackListener.mRegisterListener != null) {
            SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(res);
        }
    }

    @Override
    public void show() {
        super.show();
        // Reports behavior code 3 after the base show has run.
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 3);
    }
}
