/*
 * Collects a real name and an 18-character ID number, checks them, sends them through
 * SystemService on a background thread and applies the server's answer. One shared instance is
 * kept in a static field and cleared when the dialog leaves the window. On success the pair is
 * stored under solsavio_fcm_info, and the next time the form fills it shows the ID masked so the
 * user can resubmit it without retyping. The type field decides whether the back button, an
 * outside touch and the back key may close the dialog (0) or only show a prompt to verify (1).
 */
package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.Constants;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GrFcmDialog extends GrSmallDialog {
    // 标识TAG
    private static final String TAG = "GrFcmDialogFragment";
    /**
     * Shared instance returned by every getInstance overload; an existing one is returned as is,
     * so a later call's type or handler is ignored and setFcmType is the way to change the type.
     */
    private static GrFcmDialog instance = null;

    private ImageView mLogo, mBackBtn, mCloseBtn;
    private TextView mRealRepeat;
    private EditText mRealName, mIdCard;
    private Button mConfirmBtn;
    private boolean isChanging = false;
    private Dialog mProgressdialog = null;
    /**
     * 0 lets the user close the dialog, 1 keeps it open and shows a toast asking to verify, and
     * any other value makes the close paths do nothing.
     */
    private int type = 0;
    /**
     * Saved name and full ID loaded from solsavio_fcm_info; a non-empty mIdCardLocal means the ID
     * field holds a masked copy of it.
     */
    private String mRealNameLocal = "";
    private String mIdCardLocal = "";
    /** "name,idcard" of the verification sent, kept as solsavio_fcm_info once the server accepts it. */
    private String mSent;
    private Handler handler;

    public static GrFcmDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrFcmDialog(activity, 0);
        }
        return instance;
    }

    public static GrFcmDialog getInstance(Activity activity, int type) {
        if (instance == null) {
            instance = new GrFcmDialog(activity, type);
        }
        return instance;
    }

    public static GrFcmDialog getInstance(Activity activity, int type, Handler handler) {
        if (instance == null) {
            instance = new GrFcmDialog(activity, type, handler);
        }
        return instance;
    }

    public void setFcmType(int type) {
        this.type = type;
    }

    public GrFcmDialog(Activity activity, int type) {
        super(activity);
        this.type = type;
        // Without an explicit handler, the result message goes to the platform's shared FCM
        // handler.
        handler = GrPlatform.sharedInstance().getFcmHandler();
    }

    public GrFcmDialog(Activity activity, int type, Handler handler) {
        super(activity);
        this.type = type;
        this.handler = handler;
    }

    @Override
    public void onStart() {
        onStart(0.9, 0.9).setOnOutSideListener();
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.solsavio_fcm, null);
        Log.i(TAG, "onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        mCloseBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_right);

        mRealRepeat = (TextView) view.findViewById(R.id.solsavio_realname_repeat);
        mRealName = (EditText) view.findViewById(R.id.solsavio_realname_edit);
        mIdCard = (EditText) view.findViewById(R.id.solsavio_idCard);
        mConfirmBtn = (Button) view.findViewById(R.id.solsavio_fcm_confirm_btn);
        mConfirmBtn.setOnClickListener(this);

        mCloseBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {

        if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
            mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
        }
        String local = ImageUtils.getStringKeyForValue(getActivity(), "solsavio_fcm_info");
        if (!local.equals("")) {
            mRealRepeat.setVisibility(View.VISIBLE);
            // A saved pair is split on the comma: index 0 is the name and index 1 the full ID.
            String[] localArray = local.split(",");
            mRealNameLocal = localArray[0];
            mIdCardLocal = localArray[1];
            mRealName.setText(mRealNameLocal);
            // The masked form keeps the first six characters, then ten asterisks, then the two
            // characters before the last; an 18-character ID gives 6 + 10 + 2 = 18, so it still
            // passes the length check in onClick.
            String mIdCardSecret = mIdCardLocal.substring(0, 6) + "**********" + mIdCardLocal.substring(mIdCardLocal.length() - 3, mIdCardLocal.length() - 1);
            mIdCard.setText(mIdCardSecret);
        }
        setEditWatcher();
    }

    /**
     * Length of the ID text just before each edit, compared in afterTextChanged.
     */
    int beforeLength;

    private void setEditWatcher() {
        mIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeLength = s.toString().length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    int afterLength = s.toString().length();
                    // Any deletion while a saved ID is loaded wipes the whole field and forgets
                    // the saved ID, so the user must type a full new number instead of editing the
                    // mask; the nested setText("") call comes back here with empty text and is
                    // skipped by the isEmpty check.
                    if (beforeLength > afterLength && !"".equals(mIdCardLocal)) {
                        mIdCard.setText("");
                        mIdCardLocal = "";
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBackBtn) {
            if (type == 0) {
                if (null != instance) {
                    instance.dismiss();
                }
            } else if (type == 1) {
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_please_certification_now"));
            }
        } else if (v == mConfirmBtn) {
            GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 29);
            final String realName = mRealName.getText().toString().trim();
            String idCard = mIdCard.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_real_name_not_null"));
            } else if (Util.checkNameChese(realName)
                    && realName.length() >= 2
                    && realName.length() <= 6) {
                // Reached only when the name is non-empty, passes checkNameChese and is 2 to 6
                // characters long; otherwise the limit toast at the end is shown.
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_idcard_not_null"));
                } else if (idCard.length() != 18) {
                    ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_please_input_eighteen_idcard"));
                } else {
                    // A '*' means the masked saved ID was left untouched, so the full saved ID is
                    // sent instead of the displayed text.
                    if (!idCard.contains("*")) {
                        toSetFcm(getActivity(), realName, idCard);
                    } else {
                        toSetFcm(getActivity(), realName, mIdCardLocal);
                    }
                }
            } else {
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_real_name_limt"));
            }
        }
    }

    private void toSetFcm(Context context, final String realName, final String idCard) {
        // isChanging blocks repeat submissions until onGrRequestFinished clears it.
        if (!isChanging) {
            isChanging = true;
            mSent = realName + "," + idCard;
            GrControlCenter.getInstance().setContinue(true);
            mProgressdialog = new CustProgressDialog(getActivity(), R.style.solsavio_LoginDialog, getActivity().getString(R.string.solsavio_progress_wait));
            mProgressdialog.show();
            SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // The request runs on the shared thread pool, and this dialog is passed as the
                    // callback that receives onGrRequestFinished.
                    SystemService.getInstance().fcm(GrBaseInfo.gAppId, realName, idCard, String.class.getName(), CommonFunctionUtils.getSolsavioGameVersion(getActivity()), GrFcmDialog.this);
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Clearing the fields and saved values means the next updata rebuilds the form from
        // solsavio_fcm_info alone.
        mRealName.setText("");
        mIdCard.setText("");
        mRealNameLocal = "";
        mIdCardLocal = "";
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 28);
    }

    @Override
    public void onGrRequestFinished(String flag, Object object) {
        // The progress dialog and the isChanging guard are reset before parsing, so any reply,
        // including a failed one, allows another submit.
        CommonFunctionUtils.cancelDialog(mProgressdialog);
        isChanging = false;
        String result = (String) object;
        try {
            JSONObject obj = new JSONObject(result);
            int ret = obj.getInt("ret");
            if (ret == 1) {
                // Only ret 1 stores the submitted pair, so the masked prefill always comes from an
                // accepted submission.
                ImageUtils.setSharePreferences(getActivity(), "solsavio_fcm_info", mSent);
                int status = obj.getInt("status");
                // Server status maps to the session flag as 2 to "1", 1 to "-1" and anything else
                // to "0"; the raw status is also sent as arg1.
                if (status == 2) {
                    GrBaseInfo.gSessionObj.setFcm("1");
                } else if (status == 1) {
                    GrBaseInfo.gSessionObj.setFcm("-1");
                } else {
                    GrBaseInfo.gSessionObj.setFcm("0");
                }
                GrHomeDialog.getInstance(getActivity()).setFcmStuta();
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = Constants.HANDLER_PROVE_FCM_FORCE_CALLBACK;
                    msg.arg1 = status;
                    handler.sendMessage(msg);
                }

                if (null != instance) {
                    instance.dismiss();
                }
            } else if (ret == -100) {
                String msg = obj.optString("msg");
                ToastUtils.toastShow(getActivity(), msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.toastShow(getActivity(), R.string.solsavio_network_error);
        }
    }

    @Override
    public void onTouchOutside() {
        dialogHide();
    }

    private void dialogHide() {
        // If the keyboard is up for either field, the first back or outside action only hides it;
        // a second one then applies the type rule.
        boolean isOpen = Util.checkInputMethodVisible(getActivity(), mIdCard) || Util.checkInputMethodVisible(getActivity(), mRealName);
        Log.i("solsavio", "isOpen : " + isOpen);
        if (isOpen) {
            Util.hideSoftInputForDialogFragment(mIdCard, getActivity());
        } else {
            if (type == 0) {
                dismiss();
            } else if (type == 1) {
                ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_please_certification_now"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dialogHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogHide();
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the static reference lets the next getInstance build a new dialog with the
        // given type and handler.
        instance = null;
        super.onDetachedFromWindow();
    }
}
