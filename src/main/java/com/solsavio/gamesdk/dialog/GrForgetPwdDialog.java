/*
 * Runs password recovery by phone: the user enters an account, a phone number and an SMS code. The
 * get-code button checks the account and phone, starts a 60-second countdown and sends request
 * type 1. The confirm button checks the same fields plus the code and sends request type 2. Each
 * request runs on a thread pool behind a progress dialog, and the isChanging flag blocks a second
 * request until onGrRequestFinished clears it. When a type-2 request succeeds, the set-password
 * dialog opens with this dialog as its listener, and onChangePwdUsePhoneListener then dismisses
 * this dialog.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrListeners;
import com.solsavio.gamesdk.GrLoginControl;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.GrSetPwdControl;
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
import com.solsavio.gamesdk.utils.PhoneFormatCheckUtils;
import com.solsavio.gamesdk.widget.view.GrOnlineServiceDialog;

public class GrForgetPwdDialog extends GrSmallDialog implements GrListeners.OnChangePwdUsePhoneListener {
	
	private static final String TAG ="GrForgetPwdDialog";
	
	/**
	 * 通用的等待对话框
	 */
	private Dialog mProgressdialog = null;
	private ImageView mLogo;
	private ImageView mBackBtn;
	private ImageView mOnlineServiceBtn;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private EditText mAccountEdit;
	private TextView mPhoneBtn;
	private Button mConfirmBtn;
	/**
	 * Account read from the input on the last get-code or confirm tap; it is handed to the
	 * set-password dialog after a successful type-2 response.
	 */
	private String mUserAccount;
	
	/**
	 * Set in toFindPwd and cleared only in onGrRequestFinished, so only one recovery request is in
	 * flight at a time.
	 */
	private boolean isChanging = false;
	public GrForgetPwdDialog(Activity activity) {
		super(activity);
	}

	@Override
	public void onStart() {
		// setOnOutSideListener is chained on the value the base onStart returns.
		super.onStart(0.9,0.9).setOnOutSideListener();
	}
	
	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		getWindow().setWindowAnimations(R.style.solsavio_dialogWindowAnim);
		View view = inflater.inflate(R.layout.solsavio_forgetpwd, null);
		Log.i(TAG, "onCreate");
		return view;
	}

	@Override
	protected void initView(View view) {
		mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
		mOnlineServiceBtn = (ImageView) view.findViewById(R.id.solsavio_online_service_forgetpwd);
		mAccountEdit = (EditText) view.findViewById(R.id.solsavio_forgetpwd_account_dialog);
		mPhoneEdit = (EditText) view.findViewById(R.id.solsavio_forgetpwd_phone_dialog);
		mCodeEdit = (EditText) view.findViewById(R.id.solsavio_code_forgetpwd_dialog);
		mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
		mPhoneBtn = (TextView) view.findViewById(R.id.solsavio_getcode_forgetpwd_dialog);
		mConfirmBtn = (Button) view.findViewById(R.id.solsavio_account_forgetpwd_log_dialog);
		
		
		mOnlineServiceBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mPhoneBtn.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);
		
		// Stops the platform from cancelling the dialog on an outside tap, so closing is left to
		// onTouchOutside, which hides the keyboard first.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void updata(View view) {

		// The logo image is set only when the SOLSAVIO_LOGO_SHOW meta-data equals 1.
		if(Util.getIntFromMateData(getActivity(),"SOLSAVIO_LOGO_SHOW")==1){
			mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
		}
	
	}
	@Override
	public void onClick(View v) {
		if(v == mOnlineServiceBtn){
			GrOnlineServiceDialog onlineServiceDialog = new GrOnlineServiceDialog(getActivity(),0);
			onlineServiceDialog.show();
		}
		if(v == mBackBtn){
			this.dismiss();
		}
		// Checks run in order and the first failure shows its toast and sends nothing; for
		// example, a 5-character account such as "abc12" gets the too-short message, and 19
		// characters gets the too-long one.
		if(v == mPhoneBtn){
			String phonetext =mPhoneEdit.getText().toString().trim();
			mUserAccount =mAccountEdit.getText().toString().trim();
			if(TextUtils.isEmpty(mUserAccount)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_not_null"));
			}else if(mUserAccount.length()<6){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_lower"));
			}else if(mUserAccount.length()>18){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_bigger"));
			}else if(TextUtils.isEmpty(phonetext)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_phone_not_null"));
			}else if(!PhoneFormatCheckUtils.isPhoneLegal(phonetext)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_phone_error"));
			}else{
				// The countdown starts before the request is sent; if a type-1 response fails,
				// onGrRequestFinished cancels the timer and restores the button.
				timer.start();
				mPhoneBtn.setEnabled(false);
				// Type 1 only requests a code, so the code argument is empty.
				toFindPwd(mUserAccount, phonetext,"", 1);
			}
		}
		if(v ==mConfirmBtn){
			// Behavior 12 is reported on every confirm tap, before any input check.
			GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 12);
			String codetext =mCodeEdit.getText().toString().trim();
			String phonetext =mPhoneEdit.getText().toString().trim();
			mUserAccount =mAccountEdit.getText().toString().trim();
			if(TextUtils.isEmpty(mUserAccount)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_not_null"));
			}else if(mUserAccount.length()<6){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_lower"));
			}else if(mUserAccount.length()>18){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_account_bigger"));
			}else if(TextUtils.isEmpty(phonetext)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_phone_not_null"));
			}else if(!PhoneFormatCheckUtils.isPhoneLegal(phonetext)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_phone_error"));
			}else if(TextUtils.isEmpty(codetext)){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_code_not_null"));
			}else{
				// Type 2 sends the entered code for server verification.
				toFindPwd(mUserAccount, phonetext,codetext, 2);
			}
			
		}
	}
	/**
	 * Returns false when either string is null or empty, and true otherwise.
	 */
	public boolean checkInput(String username,String password) {
		if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return  false;
		}
		return true;
	}
	/**
	 * Builds the request on the UI thread and passes the numeric type on as the string "1" or "2",
	 * which onGrRequestFinished parses back to tell the two requests apart.
	 */
	private void toFindPwd(final String account,final String phone,final String code,final int type){
		// A tap while a request is pending is ignored without any message.
		if(isChanging){
			 return;
		 }
		 isChanging = true;
		GrControlCenter.getInstance().setContinue(true);
		mProgressdialog = new CustProgressDialog(getContext(),R.style.solsavio_LoginDialog,getContext().getString(R.string.solsavio_progress_wait));
		mProgressdialog.show();
		// The network call runs off the UI thread, and this dialog is passed as the listener that
		// receives the result.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				if(type==1){
					GrLoginControl.getInstance().startFindPasswordCode(getContext(), account, phone, String.valueOf(type),GrForgetPwdDialog.this);
				}else{
					GrLoginControl.getInstance().startPasswordCodeCheck(getContext(), account, phone, code, String.valueOf(type),GrForgetPwdDialog.this);
				}
		}
	});
	}
	
	@Override
	public void dismiss() {
		// Every close path (back button, outside tap, success callback) goes through here, so the
		// fields are emptied before the dialog hides.
		mAccountEdit.setText("");
		mPhoneEdit.setText("");
		mCodeEdit.setText("");
		super.dismiss();
	}
	
	/**
	 * 获取验证码的按钮添加60秒倒计时效果
	 */
	CountDownTimer timer = new CountDownTimer(60000, 1000) {           
	    public void onTick(long millisUntilFinished) {
	    	mPhoneBtn.setText(millisUntilFinished / 1000 + getActivity().getString(GrRUtil.getString(getActivity(), "solsavio_forget_pwd_count_down")));
	    }

	    // Re-enables the get-code button and puts back its original label.
	    public void onFinish() {
	    	mPhoneBtn.setEnabled(true);
	    	mPhoneBtn.setText(getActivity().getString(GrRUtil.getString(getActivity(), "solsavio_forget_pwd_get_code")));
	    }
	 };
	 
	 /**
	  * 手机修改密码成功后的回调
	  */
	@Override
	public void onChangePwdUsePhoneListener() {
		dismiss();
	}
	@Override
	public void onGrRequestFinished(final String extObj, final Object response) {
		// The progress dialog is closed and the guard cleared before the result is examined, so
		// the next tap can send again whatever the outcome.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		CommenHttpResult result = (CommenHttpResult) response;
		// A null response is shown as a network error.
		if(result == null){
			ToastUtils.toastShow(getContext(),R.string.solsavio_network_error);
		} else {
			// extObj is expected to hold the "1" or "2" that toFindPwd passed on.
			int type = Integer.parseInt(extObj);
			if (result.getRet() == 1) {
				if(type==1){
					ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_get_code_success"));
				}else{
					ToastUtils.toastShow(getContext(), GrRUtil.getString(getActivity(), "solsavio_forget_pwd_code_comfirm_success"));
					// After the code is verified, the set-password dialog opens for the same
					// account, with this dialog as its callback target.
					GrSetPwdControl.createSetPwdDialog(getActivity(), this, mUserAccount).show();
			}
			} else {
				// Only a failed code request resets the countdown, so the user can ask for a code
				// again at once.
				if(extObj.equals("1")){
					timer.cancel();
				    mPhoneBtn.setEnabled(true);
				    mPhoneBtn.setText(getActivity().getString(GrRUtil.getString(getActivity(), "solsavio_forget_pwd_get_code")));
				}
				// On failure, the server's own message is shown.
				ToastUtils.toastShow(getContext(), result.getMsg());
			}
		}
	}
	/**
	 * 实现点击之外地方的dialog消失的效果
	 * 同时如果有输入框则先隐藏输入框
	 */
	@Override
	public void onTouchOutside() {
		// If the keyboard is up for any of the three fields, the first outside tap only hides it;
		// an outside tap with the keyboard hidden dismisses the dialog.
		boolean isOpen =false;
        if (Util.checkInputMethodVisible(getActivity(), mAccountEdit)||Util.checkInputMethodVisible(getActivity(), mPhoneEdit)||Util.checkInputMethodVisible(getActivity(), mCodeEdit)) {
     	  isOpen =true;
        }
        Log.i("solsavio","isOpen : "+isOpen);
        if(isOpen){
     	   Util.hideSoftInputForDialogFragment(mAccountEdit, getActivity());	   
        }else{
     	   dismiss();
        }
	}
}
