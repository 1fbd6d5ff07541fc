/*
 * Collects a real name and an 18-character ID number, checks them locally, and sends them in a fcm
 * request on a background thread pool. This dialog is passed as the callback, so
 * onGrRequestFinished handles the reply. updata prefills the fields from the saved
 * solsavio_fcm_info pair, masking the ID, and installs a watcher that clears the mask when the
 * user deletes from it; onClick sends the saved ID whenever the field still holds that mask. The
 * type field decides whether back, an outside touch and the back button close the dialog or only
 * show a toast. getInstance hands out one static instance, cleared when the window detaches.
 */
package com.solsavio.mobile.widget.view;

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

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GrFcmDialog extends GrSmallDialog {

	private static final String TAG = "GrFcmDialogFragment";

	/**
	 * Receives the result message after a successful reply. It comes from GrAPI's fcm handler
	 * unless the three-argument constructor supplies one, and it may be null, which the reply path
	 * checks.
	 */
	private Handler handler;

	/**
	 * Shared by the getInstance methods and reset to null in onDetachedFromWindow, so the next
	 * call builds a fresh dialog.
	 */
	private static GrFcmDialog instance;
	private EditText mRealName;
	private EditText mIdCard;
	/**
	 * Name and ID parsed from the saved pair in updata; empty means nothing was saved or the mask
	 * was cleared, and dismiss resets both.
	 */
	private String mRealNameLocal = "";
	private String mIdCardLocal = "";
	/** "name,idcard" of the verification sent, kept as solsavio_fcm_info once the server accepts it. */
	private String mSent;

	/**
	 * Set while a request is in flight, so repeated confirm taps send only one request;
	 * onGrRequestFinished clears it.
	 */
	private boolean isChanging = false;
	private ImageView mLogo;
	private TextView mRealRepeat;
	private ImageView mBackBtn;
	private ImageView mCloseBtn;
	private Button mConfirmBtn;
	private Dialog mProgressdialog = null;

	/**
	 * 实名认证Dialog的打开方式 0：可直接关闭 1：必须完成实名认证，不可关闭
	 * */
	private int type = 0;

	public GrFcmDialog(Activity activity, int type) {
		super(activity);
		this.type = type;
		handler = GrAPI.getInstance().getFcmHandler();
	}

	public GrFcmDialog(Activity activity , int type,Handler mHandler){
		super(activity);
		this.type = type;
		handler = mHandler;
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_fcm, null);
		Log.i(TAG, "onCreateView");
		return view;
	}

	@Override
	protected void initView(View view) {
		mLogo = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button_right);
		mRealRepeat = (TextView) view.findViewById(R.id.gr_realname_repeat);
		mRealName = (EditText) view.findViewById(R.id.gr_realname_edit);
		mIdCard = (EditText) view.findViewById(R.id.gr_idCard);
		mConfirmBtn = (Button) view.findViewById(R.id.gr_fcm_confirm_btn);
		mConfirmBtn.setOnClickListener(this);
		mCloseBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);

	}

	@Override
	public void onDetachedFromWindow() {
		instance = null;

		super.onDetachedFromWindow();
	}

	@Override
	public void onStart() {
		onStart(0.9, 0.9).setOnOutSideListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogHide();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dialogHide();
	}

	@Override
	public void dismiss() {
		mRealName.setText("");
		mIdCard.setText("");
		mRealNameLocal = "";
		mIdCardLocal = "";
		super.dismiss();
	}

	@Override
	public void onTouchOutside() {
		dialogHide();
	}

	public static GrFcmDialog getInstance(Activity activity) {
		if(instance == null){
			instance = new GrFcmDialog(activity, 0);
		}
		return instance;
	}

	/**
	 * When an instance already exists, the type and handler passed to these factories are ignored;
	 * setFcmType changes the type on the existing dialog.
	 */
	public static GrFcmDialog getInstance(Activity activity, int type) {
		if(instance == null){
			instance = new GrFcmDialog(activity, type);
		}
		return instance;
	}

	public static GrFcmDialog getInstance(Activity activity, int type,Handler handler) {
		if(instance == null){
			instance = new GrFcmDialog(activity, type,handler);
		}
		return instance;
	}

	/**
	 * Length of the ID text before each edit, recorded by beforeTextChanged and compared in
	 * afterTextChanged.
	 */
	int beforeLength;

	/**
	 * 给身份证输入框添加监听，删除已保存的掩码身份证时清空输入
	 * */
	private void setEditWatcher() {
		mIdCard.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				beforeLength = s.toString().length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())) {
					int afterLength = s.toString().length();
					// A shorter text while a saved ID is loaded means the user deleted from the
					// mask, so the whole field is cleared rather than leaving a partial mask. The
					// change that this setText causes arrives with empty text and stops at the
					// isEmpty check.
					if (beforeLength > afterLength && !"".equals(mIdCardLocal)) {
						mIdCard.setText("");
						mIdCardLocal = "";
					}
				}
			}
		});
	}

	private void toSetFcm(final Context context,final String realName,final String idCard){
		if(!isChanging){
			isChanging = true;
			// Remembered so the same name and ID can be stored once the server reports success.
			mSent = realName + "," + idCard;
			GrControlCenter.getInstance().setContinue(true);
			mProgressdialog = new CustProgressDialog(getActivity(),
					R.style.gr_LoginDialog,
					getActivity().getString(R.string.gr_progress_wait));
			mProgressdialog.show();
			//使用后台线程池执行请求
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					// Runs off the UI thread; the reply comes back through onGrRequestFinished on
					// this dialog.
					SystemService.getInstance().fcm(
							GrBaseInfo.gAppId, realName , idCard, String.class.getName(),
							GrFcmDialog.this, GrBaseInfo.gChannelId,
							CommonFunctionUtils.getSolsavioGameVersion(getActivity()));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mBackBtn) {
			if(type == 0){
				if(instance!=null)
					instance.dismiss();
			}else if(type==1){
				ToastUtils.toastShow(getActivity(),GrRUtil.getString(getActivity(), "gr_please_certification_now"));
			}
		}else if (v == mConfirmBtn) {
			GrAPI.getInstance().grUploadSDKBehavior(getActivity(),29);
			final String realName = mRealName.getText().toString().trim();
			final String idCard = mIdCard.getText().toString().trim();
			// Checks run in order and stop at the first failure: empty name, a name failing
			// checkNameChese or outside 2 to 6 characters, empty ID, then an ID length other than
			// 18.
			if (TextUtils.isEmpty(realName)) {
				ToastUtils.toastShow(getActivity(),GrRUtil.getString(getActivity(), "gr_real_name_not_null"));
				return;
			} else if (!Util.checkNameChese(realName)
					|| !(realName.length() >= 2 && realName.length() <= 6)) {
				ToastUtils.toastShow(getActivity(),GrRUtil.getString(getActivity(), "gr_real_name_limt"));
				return;
			} else if (TextUtils.isEmpty(idCard)) {
				ToastUtils.toastShow(getActivity(),GrRUtil.getString(getActivity(), "gr_idcard_not_null"));
				return;
			} else if (idCard.length() != 18) {
				ToastUtils.toastShow(getActivity(),GrRUtil.getString(getActivity(),"gr_please_input_eighteen_idcard"));
				return;
			}
			
			// 输入框显示的是掩码时使用本地保存的身份证号
			if(!idCard.contains("*")){
				// A masked ID from updata is also 18 characters, so it passes the length check;
				// the star marks it as the mask, and the saved full ID is sent instead.
				toSetFcm(getActivity(),realName,idCard);
			}else{
				toSetFcm(getActivity(),realName,mIdCardLocal);
			}
		}

	}

	public void setFcmType(int type) {
		this.type = type;
	}

	@Override
	public void show() {
		super.show();
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(),28);
	}

	@Override
	public void onGrRequestFinished(String requestName, Object result) {
		// The progress dialog is closed and the busy flag cleared for every reply, including
		// failures and unparsable text, so the user can submit again.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		isChanging = false;
		String resultStr = (String) result;
		try {
			JSONObject obj = new JSONObject(resultStr);
			int ret = obj.getInt("ret");
			if(ret == 1){
				// Only a successful reply stores the submitted pair, which the next updata shows
				// masked.
				ImageUtils.setSharePreferences(getActivity(), "solsavio_fcm_info", mSent);
				int status = obj.getInt("status");
				// Server status maps to the session flag: 2 gives "1", 1 gives "-1" and anything
				// else "0". The raw status also goes to the handler in arg1.
				if(status == 2){
					GrBaseInfo.gSessionObj.setFcm("1");
				}else if(status == 1){
					GrBaseInfo.gSessionObj.setFcm("-1");
				}else{
					GrBaseInfo.gSessionObj.setFcm("0");
				}

				GrHomeDialog.getInstance(getActivity()).setFcmStuta();
				if(handler != null){
					Message message = new Message();
					message.what = 100202;
					message.arg1 = status;
					handler.sendMessage(message);
				}
				if(instance!=null)
					instance.dismiss();
			}else if(ret == -100){
				ToastUtils.toastShow(getActivity(), obj.optString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * 实名认证对话框是通过按返回或点击遮罩关闭dialog的
	 */
	private void dialogHide() {
		// While either field's keyboard is open, back or an outside touch only hides it. A later
		// one closes the dialog for type 0 or shows a toast for type 1.
		boolean isOpen = (Util
				.checkInputMethodVisible(getActivity(), mIdCard) || Util
				.checkInputMethodVisible(getActivity(), mRealName));
		Log.i("isOpen : " + isOpen);
		if (isOpen) {
			Util.hideSoftInputForDialogFragment(mIdCard,
					getActivity());
		} else {
			if (type == 0) {
				dismiss();
			} else if (type == 1) {
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "gr_please_certification_now"));
			}
		}

	}

	@Override
	protected void updata(View view) {
		if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			mLogo.setImageResource(R.drawable.gr_login_logo_tab);
		}

		String local = ImageUtils.getStringKeyForValue(getActivity(),
				"solsavio_fcm_info");

		if (!local.equals("")) {
			mRealRepeat.setVisibility(View.VISIBLE);
			// The saved value is the name and the ID joined by one comma, as built in toSetFcm.
			String[] info = local.split(",");
			mRealNameLocal = info[0];
			mIdCardLocal = info[1];
			mRealName.setText(mRealNameLocal);
			// For an 18-character ID the mask keeps characters 0 to 5, then ten stars, then
			// characters 15 and 16, giving 18 characters again; 123456789012345678 becomes
			// 123456**********67.
			StringBuilder builder = new StringBuilder(
					mIdCardLocal.substring(0, 6));
			builder.append("**********");
			builder.append(mIdCardLocal.substring(mIdCardLocal.length() - 3,
					mIdCardLocal.length() - 1));
			mIdCard.setText(builder.toString());

		}
		setEditWatcher();
	}

}
