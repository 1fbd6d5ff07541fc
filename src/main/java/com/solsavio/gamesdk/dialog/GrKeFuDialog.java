/*
 * Shows a customer-service dialog with entries for dialing a hotline, opening online service and
 * opening QQ online service, together with the SDK version and the configured hotline number.
 * getInstance hands out one shared dialog, which stays cached until its window detaches; the next
 * call then builds a new one. Each tapped entry, and each show, reports a numeric behavior code
 * through GrPlatform.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.view.GrOnlineServiceDialog;

public class GrKeFuDialog extends GrSmallDialog {
	
	/**
	 * The shared dialog from getInstance; onDetachedFromWindow sets it back to null.
	 */
	private static GrKeFuDialog instance =null;
	private static final String TAG ="GrKeFuDialog";
	private ImageView mLogo;
	private ImageView mBackBtn;
	private ImageView mCloseBtn;
	private LinearLayout mPhoneLayout;
	private LinearLayout mOnlineLayout;
	private LinearLayout mQQOnlineLayout;
	private TextView mPhoneText;
	private TextView mVersionText;
	private String mPhone;

	public GrKeFuDialog(Activity activity) {
		super(activity);
	}


	 /**
	  * Once an instance exists, the activity argument is ignored, so later callers get the dialog
	  * bound to the first activity until it detaches.
	  */
	 public static GrKeFuDialog getInstance(Activity activity) {
		    if (instance == null) {
		      instance = new GrKeFuDialog(activity);
		    }

		    return instance;
	 }
	@Override
	public void onStart() {
		super.onStart(0.9,0.9);
	}
	
	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.solsavio_kefu, null);
		Log.i(TAG, "onCreate");
		return view;
	}

	@Override
	protected void initView(View view) {
		mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
		mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view
				.findViewById(R.id.solsavio_dialog_title_bar_button_right);
		mPhoneLayout = (LinearLayout) view.findViewById(R.id.solsavio_kefu_phone_layout_dialog);
		mOnlineLayout = (LinearLayout) view.findViewById(R.id.solsavio_kefu_online_layout_dialog);
		mQQOnlineLayout = (LinearLayout) view.findViewById(R.id.solsavio_kefu_qqonline_layout_dialog);
		mPhoneText = (TextView) view.findViewById(R.id.solsavio_kefu_phone_tv_dialog);
		mVersionText = (TextView) view.findViewById(R.id.solsavio_kefu_sdkversion);

		// This dialog shows only the close button in the title bar and hides the back button.
		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		mCloseBtn.setOnClickListener(this);
		mPhoneLayout.setOnClickListener(this);
		mOnlineLayout.setOnClickListener(this);
		mQQOnlineLayout.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		// The version label is the letter D followed by the platform version string.
		mVersionText.setText("D"+ GrPlatform.sharedInstance().getVersion());
		if(Util.getIntFromMateData(getActivity(),"SOLSAVIO_LOGO_SHOW")==1){
			mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
		}
		// A blank configured number leaves the label empty; otherwise the number is stored in
		// mPhone and shown.
		if(ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum").equals("")){
			mPhoneText.setText("");
		}else{
			mPhone=ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum");
			mPhoneText.setText(""+mPhone);
		}
	}

	@Override
	public void onClick(View v) {
		if(v ==mCloseBtn){
			// Closes through the shared instance, which is this dialog when it was obtained from
			// getInstance.
			if(instance != null){
			instance.dismiss();
			}
		}
		if (v == mPhoneLayout) {
			// Behavior 40 is reported before the configured number is checked.
			GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 40);
			try {
				if(ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum").equals("")){
					ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_coming_soon"));
				}else{
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call; any exception from starting it is caught and printed.
				getActivity().startActivity(
						new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
								+ ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum"))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (v == mOnlineLayout) {
			// Reports behavior 42 and opens the online-service dialog in mode 1.
			GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 42);
			new GrOnlineServiceDialog(getActivity(),1).show();
	}

		if(v == mQQOnlineLayout){
			// Without a QQ client the method returns after a toast, so behavior 41 is reported
			// only when the QQ service dialog actually opens.
			if(!ImageUtils.isQQClientAvailable(getActivity())){
				ToastUtils.toastShow(getActivity(), GrRUtil.getString(getActivity(), "solsavio_install_qq"));
				return;
			}
			new GrOnlineServiceDialog(getActivity(),2).show();
			GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 41);
		}
	
	}
	
	@Override
	public void show() {
		super.show();
		// Behavior 39 is reported after the base show, once per show call.
		GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 39);
	}
	
	@Override
	public void onDetachedFromWindow() {
		// Clearing the cache here makes the next getInstance build a new dialog.
		instance = null;
		super.onDetachedFromWindow();
	}
}
