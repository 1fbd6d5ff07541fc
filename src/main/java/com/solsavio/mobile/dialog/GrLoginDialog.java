/*
 * Shows a login dialog where the user types or picks an account and password, ticks the agreement
 * checkbox and starts a login through GrLoginControl on a background thread. Each result comes
 * back as a message to mHandler, which stops the spinner, shows a toast for the failure code,
 * re-enables clicks and forwards a result code to the shared login process listener. When no login
 * history is set, updata requests a generated account, and onGrRequestFinished fills both fields
 * with it and saves a screenshot of the dialog. A static history list feeds a drop-down popup
 * whose rows fill both fields, and a static field holds the most recent dialog.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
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

import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.GrLoginControl;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.view.GrRegisterAgreementDialog;
import com.solsavio.sdk.net.model.FastRegResult;
import com.solsavio.sdk.net.model.LoginInfo;
import com.solsavio.sdk.net.model.LoginReturn;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import java.util.List;

public class GrLoginDialog extends GrSmallDialog  {
	private static final String TAG = "GrLoginDialog";
	private ImageView mBackBtn;
	private ImageView mLogo;
	private EditText mAccount;
	private EditText mPassword;

	private Button mLoginButton;
	private Button mRegisterButton;
	private ImageView mLoginMore;
	private TextView mForgetPassword;
	private LinearLayout mLayout;
	private ImageView mImageRemote;
	private View mLoginProgress;
	/** 密码是否为手动输入 */
	private boolean isInput = false;
	/** 是否正在登录 */
	private boolean isLogining = false;
	/**
	 * Built once, together with mAdapter, in clickLoginMore and kept afterwards, so a popup
	 * rebuilt after closePopWindow wraps the same ListView.
	 */
	private ListView mListView;
	private LoginHistoryAdapter mAdapter;
	/**
	 * Null until the history button is first used; closePopWindow sets it back to null, while the
	 * toggle in clickLoginMore and a row tap only hide it.
	 */
	private PopupWindow pop;
	/**
	 * True while pop is on screen; clickLoginMore reads it to choose between hiding and showing
	 * again, and closePopWindow acts only when it is true.
	 */
	private boolean isShow = false;
	private ImageView mDeleteAccount;
	private ImageView mDeletePassword;
	/**
	 * Password last placed in the field by code (a default or a history row); onClick compares the
	 * current text with it to decide isInput.
	 */
	private String mCurrPassword = "";
	/**
	 * Kept up to date by the account focus listener and read only for a log line in
	 * onGrRequestFinished.
	 */
	private boolean isAccountHasFocus = false;
	private CheckBox mAgreementCheckBox;

	/**
	 * Created in onGrRequestFinished only when GrControlCenter's continue flag is set, then handed
	 * to GrControlCenter without being shown here.
	 */
	private Dialog mProgressdialog = null;

	/** 默认显示的账号 */
	private String mAccountText;
	/** 默认显示的密码 */
	private String mPasswordText;
	/** 记录上次登录的历史记录 */
	private static List<LoginInfo> mLoginInfoList;

	/** 设备相关信息 */
	private String mNetwork = "";
	/**
	 * Battery value read in updata and turned into a string by concatenating it with "".
	 */
	private String mBattery = "";
	private String mScreenResolution = "";
	/**
	 * Last generated account result whose name was non-empty.
	 */
	private FastRegResult fastResult;
	private TextView mLoginAgreement;
	/**
	 * Most recent dialog; the constructor overwrites it, and dismiss and onDetachedFromWindow set
	 * it back to null so getInstance builds a new one.
	 */
	private static GrLoginDialog instance;

	public GrLoginDialog(Activity activity) {
		super(activity);
		instance = this;
	}

	/**
	 * Returns the held dialog even if it was built for another activity; the argument is used only
	 * when no dialog is held.
	 */
	public static GrLoginDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrLoginDialog(activity);
		}
		return instance;
	}

	@Override
	public void show() {
		android.util.Log.e("solsavio", "show LoginDialog show -- 3");
		// The dialog is shown first, then behavior code 3 is reported.
		super.show();
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 3);
	}

	public static void setList(List<LoginInfo> loginInfoList) {

		// Static and stored as the caller's list reference, so it is shared by every instance,
		// outlives this dialog, and later changes to the list show up in the adapter.
		mLoginInfoList = loginInfoList;
	}

	@Override
	public void dismiss() {
		// Cleared before super.dismiss so getInstance cannot return a closing dialog; behavior
		// code 4 is reported afterwards.
		instance = null;
		super.dismiss();
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 4);
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_login, null);
		Log.i(TAG, "onCreate");
		return view;
	}

	@Override
	protected void initView(View view) {
		mBackBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mBackBtn.setVisibility(View.GONE);
		mLogo = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button);
		mAccount = (EditText) view.findViewById(R.id.gr_account_login_account);
		mPassword = (EditText) view
				.findViewById(R.id.gr_account_login_password);
		mLoginButton = (Button) view.findViewById(R.id.gr_account_login_log);
		mLoginButton.setOnClickListener(this);

		mRegisterButton = (Button) view.findViewById(R.id.gr_account_login_reg);
		mRegisterButton.setOnClickListener(this);

		mLoginMore = (ImageView) view.findViewById(R.id.gr_account_login_more);
		mLoginMore.setOnClickListener(this);

		mForgetPassword = (TextView) view
				.findViewById(R.id.gr_login_forget_password);

		mForgetPassword.setOnClickListener(this);

		mLayout = (LinearLayout) view.findViewById(R.id.gr_account_layout);

		mImageRemote = (ImageView) view.findViewById(R.id.gr_login_remote);

		// Spinner overlay shown during a login; tapping it hides it and stops the animation, but
		// only while no login is running.
		mLoginProgress = view.findViewById(R.id.gr_login_progress);

		mLoginProgress.setOnClickListener(this);

		mLoginProgress.setVisibility(View.GONE);

		mLoginProgress.setOnClickListener(this);

		// 清空账号和密码
		mDeleteAccount = (ImageView) view.findViewById(R.id.gr_login_del_account);
		mDeleteAccount.setOnClickListener(this);
		// 删除密码时，清空密码；密码清空后，隐藏此控件
		mDeletePassword = (ImageView) view.findViewById(R.id.gr_login_del_password);
		mDeletePassword.setOnClickListener(this);

		mLoginAgreement = (TextView) view.findViewById(R.id.gr_tv_login_agreement);

		mLoginAgreement.setOnClickListener(this);
		setCanceledOnTouchOutside(false);// dialog can't be canceled when touching its outside
		 // Back is handled only on key-up, so grExit runs once per press; returning true consumes
		 // that event, so the dialog's own back handling does not run for it.
		 setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
					boolean ishandle = false;
					if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP){
					android.util.Log.i("solsavio", keyCode+"");
					GrAPI.getInstance().grExit(getActivity());
					ishandle= true;
				}
				return ishandle;
			}		
		});
	}

	@Override
	protected void updata(View view) {
		// The logo is replaced only when the manifest metadata SOLSAVIO_LOGO_SHOW equals 1.
		if(Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1){
			mLogo.setImageResource(R.drawable.gr_login_logo_tab);
		}
		
		mAccount.setText(mAccountText);
		mPassword.setText(mPasswordText);
		mCurrPassword = mPassword.getText().toString();
		// Any focus change closes the history popup; the clear button appears only when the field
		// gains focus while holding text.
		mAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String account = mAccount.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (account != null && !account.equals("")) {
						mDeleteAccount.setVisibility(View.VISIBLE);
					}
					isAccountHasFocus = true;
				} else {
					mDeleteAccount.setVisibility(View.GONE);
					isAccountHasFocus = false;
				}
			}
		});
		mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String password = mPassword.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (password != null && !password.equals("")) {
						mDeletePassword.setVisibility(View.VISIBLE);
					}
				} else {
					mDeletePassword.setVisibility(View.GONE);
				}
			}
		});

		// A null or empty history switches the password field to a visible-password input type and
		// fetches a generated account instead.
		if (mLoginInfoList == null || mLoginInfoList.size() < 1) {
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			getRandomAccount(getActivity());
		}

		mAgreementCheckBox = (CheckBox) view.findViewById(R.id.gr_cbox_showpwd);
		mNetwork = NetUtils.getNetworkStateName(getActivity());

		mBattery = ""
				+ ImageUtils
						.getIntKeyForValue(getActivity(), "solsavio_phone_battery");
		mScreenResolution = ScreenUtils.getScreenResolution(getActivity());
	}

	@Override
	public void onClick(View v) {
		if (isLogining) {
			return;
		}
		if (v == mLoginButton) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 9);
			// Without the agreement checked, only a toast is shown and no login starts.
			if (mAgreementCheckBox.isChecked()) {

				// Set before validation so repeated taps cannot start a second login; reset below
				// when validation fails.
				isLogining = true;
				String account = mAccount.getText().toString();
				String password = mPassword.getText().toString();

				closePopWindow();
				// For example, picking a history row and then editing its password makes the text
				// differ from mCurrPassword, so isInput becomes true.
				if (mCurrPassword.equals(password)) {
					isInput = false;
				} else {
					isInput = true;
				}

				if (checkLoginInputText(account, password)) {
					mLoginProgress.setVisibility(View.VISIBLE);
					Animation loadAnimation = AnimationUtils.loadAnimation(
							getActivity(), R.anim.gr_login_anim);
					loadAnimation.setInterpolator(new LinearInterpolator());
					mImageRemote.startAnimation(loadAnimation);
					// The handler is registered before the thread starts so the result reaches
					// this dialog; mHandler unregisters it after the first message.
					GrLoginControl.setmHandler(mHandler);
					
					GrLoginControl.getInstance().startLoginThread(
							getActivity(),
							account,
							password,
							isInput,
							mNetwork,
							mScreenResolution,
							Build.VERSION.RELEASE,
							mBattery,
							PhoneModel.processor_model,
							PhoneBaseInfoHelper.getBaseband_Ver(), // 基带版本
							PhoneModel.oaid,
							PhoneModel.device_model,
							PhoneModel.device_brand,
							PhoneModel.memory, PhoneModel.remain_memory,
							PhoneModel.cpu_count,
							PhoneModel.cpu_max_frequency, PhoneModel.disk_size,
							PhoneModel.remain_disk_size,PhoneModel.app_version); 
				} else {
					isLogining = false;
				}
			} else {
				ToastUtils.toastShow(getActivity(),
						GrRUtil.getString(getActivity(),
								"gr_user_agreement_right"));
			}
		} else if (v == mRegisterButton) {
			
				
				new GrRegisterDialog(getActivity()).show();
		
		} else if (v == mLoginProgress) {
			mImageRemote.clearAnimation();
			mLoginProgress.setVisibility(View.GONE);
		} else if (v == mLoginMore) {
			clickLoginMore();
		} else if (v == mForgetPassword) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 11);
			GrForgetPwdDialog grForgetPwdDialog = new GrForgetPwdDialog(
					getActivity());
			grForgetPwdDialog.show();
		} else if (v == mDeleteAccount) {
			// Clearing the account also clears the password, since the two were filled as a pair.
			mAccount.setText("");
			mPassword.setText("");
			mDeleteAccount.setVisibility(View.GONE);
		} else if (v == mDeletePassword) {
			mPassword.setText("");
			mDeletePassword.setVisibility(View.GONE);
		} else if(v == mLoginAgreement){
			new GrRegisterAgreementDialog(getActivity()).show();
		} else {
			Log.i(TAG, "onClick default");
		}

	}

	/** 登录历史记录弹出框 */
	class LoginHistoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public LoginHistoryAdapter() {

			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			// Logs the list size, so the list must be non-null here; clickLoginMore builds the
			// adapter only when the list has at least one entry.
			Log.i(TAG,"mLoginInfoList size:" + mLoginInfoList.size());
		}

		public int getCount() {
			return mLoginInfoList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i(TAG,"getView position:" + position);
			final String name = mLoginInfoList.get(position).getU();
			final String password = mLoginInfoList.get(position).getP();
			Holder holder = null;
			// A new row is inflated only when none is recycled; its Holder is stored as the tag so
			// recycled rows skip the lookups.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.gr_login_history_popup, null);
				holder = new Holder();
				holder.view = (TextView) convertView
						.findViewById(R.id.gr_history_account);
				holder.image = (ImageView) convertView
						.findViewById(R.id.gr_account_is_select);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			if (holder != null) {
				convertView.setId(position);
				holder.setId(position);
				holder.view.setText(name);

				// The check mark shows only on the row whose name equals the current account text.
				if (name.equals(mAccount.getText().toString())) {
					holder.image.setVisibility(View.VISIBLE);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				holder.view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides the popup but keeps pop, so the next history click shows it again;
						// notifyDataSetChanged moves the check mark to the chosen row.
						pop.dismiss();
						mAccount.setText(name);
						mPassword.setText(password);
						// Recording the filled password makes an unchanged login count as not
						// typed.
						mCurrPassword = password;
						isShow = false;
						mAdapter.notifyDataSetChanged();
					}
				});
			}
			return convertView;
		}

		class Holder {
			TextView view;
			ImageView image;

			void setId(int position) {
				view.setId(position);
				image.setId(position);
			}
		}
	}

	/** 设置默认显示账号 */
	public void setAccountText(String accountName) {
		// A null name is ignored and keeps the previous value; if the view already exists the
		// field changes at once, otherwise updata applies it.
		if (accountName != null) {
			this.mAccountText = accountName;
			if (mAccount != null) {
				mAccount.setText(mAccountText);
			}
		}
	}

	/** 设置默认显示密码 */
	public void setPasswordText(String password) {
		// Set after updata, the field changes but mCurrPassword does not, so a login with this
		// password counts as typed.
		if (password != null) {
			this.mPasswordText = password;
			if (this.mPassword != null) {
				this.mPassword.setText(mPasswordText);
			}
		}
	}

	public void setIsInput(boolean isInput) {
		// onClick sets isInput again on every login tap, so a value set here does not reach
		// startLoginThread.
		this.isInput = isInput;
	}

	/**
	 * Codes from GrLoginControl: -99 shows a network-error toast and forwards -3; -98 shows the
	 * server message or error code and forwards -4; -97 and -96 show input-error toasts and
	 * forward -100; -95 dismisses, calls GrLoginControl.clearAllDialog and forwards 0; any other
	 * code forwards -100.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			int type = -100;
			switch (msg.what) {
			case -99:
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				ToastUtils.toastShow(getActivity(), R.string.gr_network_error);
				type = -3;
				break;
			case -98:
			{
				LoginReturn loginReturn = (LoginReturn)msg.obj;
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				// A null result shows no toast but still forwards -4.
				if (loginReturn != null) {
					if (loginReturn.getMsg() != null) {
						ToastUtils.toastShow(getActivity(), loginReturn.getMsg());
					} else {
						ToastUtils.toastShow(getActivity(), "错误码 : "
								+ loginReturn.getError());
					}
				}
				type = -4;
				break;
			}
			case -97:
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);
				ToastUtils.toastShow(getActivity(), R.string.gr_error_parameters);
				type = -100;
				break;
			case -96:
				mImageRemote.clearAnimation();
				mLoginProgress.setVisibility(View.GONE);

				ToastUtils.toastShow(getActivity(), R.string.gr_input_form_error);

				type = -100;
				break;
			case -95:
				dismiss();
				GrLoginControl.clearAllDialog();
				type = 0;
				mLoginProgress.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			// Every message re-enables clicks and unregisters the handler, so only the first
			// result of each login is handled.
			isLogining = false;
			GrLoginControl.setmHandler(null);
			if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
				SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(type);
			}
		}
	};

	/**
	 * Sends the code to the register listener when one is set; called with 0 after a generated
	 * account is saved.
	 */
	private void callRegisterListener(int type) {
		if (SolsaVioCallBackListener.mRegisterListener != null) {
			SolsaVioCallBackListener.mRegisterListener.sendEmptyMessage(type);
		}
	}

	/** 登录前检查用户输入的信息是否合法 */
	public boolean checkLoginInputText(String account, String password) {

		// Account needs at least 4 characters and password at least 6, checked in that order so
		// only one toast shows. For example "abc" fails on the account whatever the password;
		// "abcd" with "12345" fails on the password.
		boolean result = false;

		if (account == null || account.length() < 4) {
			ToastUtils.toastShow(getActivity(), R.string.gr_grAcount_check);
		} else {
			if (password == null || password.length() < 6) {

				ToastUtils.toastShow(getActivity(), R.string.gr_password_null);
			} else {
				result = true;
			}
		}
		return result;
	}

	/** 显示登录历史记录的弹出框 */
	private void clickLoginMore() {

		// A null or empty history does nothing. The first use builds a popup as wide as mLayout;
		// later uses toggle it between hidden and shown.
		if (mLoginInfoList != null && mLoginInfoList.size() >= 1) {
			if (pop == null) {
				if (mAdapter == null) {
					mAdapter = new LoginHistoryAdapter();
					mListView = new ListView(getActivity());
					mListView.setAdapter(mAdapter);
				}
				pop = new PopupWindow(mListView, mLayout.getWidth(),
						LinearLayout.LayoutParams.WRAP_CONTENT);

				pop.showAsDropDown(mLayout);
				isShow = true;

			} else if (isShow) {
				pop.dismiss();
				isShow = false;
			} else if (!isShow) {
				pop.showAsDropDown(mLayout);
				isShow = true;
			}

		}
	}

	/**
	 * Drops pop only when it is on screen, so the next history click builds a new window; a hidden
	 * pop is left as it is.
	 */
	private void closePopWindow() {
		if (pop != null && isShow) {
			pop.dismiss();
			pop = null;
			isShow = false;
		}
	}

	/**
	 * 退出登录
	 * */
	private void exitLogin() {
		// Forwards -1 to the login process listener when one is set.
		if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
			SolsaVioCallBackListener.mOnLoginProcessListener.sendEmptyMessage(-1);
		}
	}

	/** 获取随机账号 */
	private void getRandomAccount(final Context context) {
		// Reports behavior code 5 and runs the request on the shared thread pool; the result
		// arrives in onGrRequestFinished, with this dialog passed as the callback.
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(), 5);
		Log.i("execute random account");
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR
				.execute(new Runnable() {

					@Override
					public void run() {
						GrLoginControl.getInstance().getRandomAccount(context,FastRegResult.class.getName(),GrLoginDialog.this);
					}
				});
	}

	@Override
	public void onGrRequestFinished(String className, Object item) {
		Log.i("enter fast req");
		FastRegResult fastRegResult = (FastRegResult) item;
		if (fastRegResult == null) {
			ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "gr_network_error"));
		} else {
			Log.i("fast req result not null, isAccountHasFocus is "
					+ isAccountHasFocus);
			if (fastRegResult != null && !TextUtils.isEmpty(fastRegResult.getUname())) {
				Log.i("uname = " + fastRegResult.getUname());
				fastResult = fastRegResult;
				if (mAccount != null) {
					mAccount.setText(fastRegResult.getUname());
					Log.i("account not null");
				}

				if (mPassword != null) {
					mPassword.setText(fastRegResult.getPwd());
					Log.i("wdp not null");
				}
				if (fastResult != null && fastResult.getUname() != null) {
					if(GrControlCenter.getInstance().isContinue()){
						mProgressdialog = new CustProgressDialog(getActivity(), R.style.gr_LoginDialog,getActivity().getString(R.string.gr_is_logining));
						GrControlCenter.getInstance().setmDialog(mProgressdialog);
					} else {
						GrControlCenter.getInstance().setContinue(true);
					}
					// The fields are checked again after setText; a missing view or empty text
					// skips the screenshot, toast and register callback.
					if(mAccount != null && mPassword != null
							&& mAccount.getText().toString() != null && mPassword.getText().toString() != null
							&& !mAccount.getText().toString().equals("") && !mPassword.getText().toString().equals("")){
					   		// 截图保存账号密码到相册
					   		ScreenUtils.saveBitmap(getActivity(), ScreenUtils.snapShotDialog(getActivity(),this));
							ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "gr_save_account_to_phone"));
							callRegisterListener(0);
					}
				} else {
					ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "gr_no_account_obtained"));
				}
			}
		}
	}

	@Override
	public void onStart() {
		// Calls the base onStart with 0.9 and 0.9 and then setOnOutSideListener on what it
		// returns; outside touches then reach onTouchOutside.
		onStart(0.9,0.9).setOnOutSideListener();
	}

	@Override
	public void onTouchOutside(){ 
		// The keyboard is hidden only when it is open for either field; the hide call is always
		// given mAccount.
		boolean result = Util.checkInputMethodVisible(getActivity(), mAccount) || Util.checkInputMethodVisible(getActivity(), mPassword);
		if(result){
			Util.hideSoftInputForDialogFragment(mAccount, getActivity());
		}
	}
	@Override 
	public void onDetachedFromWindow() {
		// Also clears instance here, so a dialog removed from its window without dismiss is not
		// returned by getInstance.
		instance = null;
		super.onDetachedFromWindow();
	}
	
	
}
