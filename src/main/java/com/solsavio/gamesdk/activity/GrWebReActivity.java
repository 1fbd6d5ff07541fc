/*
 * Shows a payment page in a full-screen WebView and, when the user closes it or presses back, asks
 * the server for the order's pay state and reports it to the shared pay-process listener. onCreate
 * reads the URL, order ID, background, pay-way and referer extras, configures the WebView and
 * loads the page, adding a Referer header when one was given. SampleWebViewClient hands alipay and
 * weixin: links to other apps through view intents and lets ordinary URLs load in place.
 * payCallback runs getOrderPayState on a pool thread; onGrRequestFinished parses the JSON reply,
 * posts success or failure to the static mHandler, which maps it to 0 or -150, and finishes the
 * activity.
 */
package com.solsavio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.GrProgressDialog;
import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.service.PayService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrWebReActivity extends Activity implements GrRequestCallback{

	/**
	 * Private message codes for mHandler: -62 becomes listener code 0, -61 becomes -150, and other
	 * values are ignored.
	 */
	private static final int CHANGE_TAB_PAY_SUCCEED = -62;
	private static final int CHANGE_TAB_PAY_ERROR = -61;

	private WebView mWeb_Recharge;
	private RelativeLayout mRelativeLayout;
	private TextView mTextBtnClose;
	private String mPath;
	private String mOrderId;
	private String mPayWay;
	private String mRefererUrl;
	/**
	 * Keys of the intent extras read in onCreate.
	 */
	private final String ORDER_ID = "order_id";
	private final String PAY_URL = "pay_url";
	private final String WEIXIN_H5 = "weixin_h5";
	private final String REFERER_URL = "referer_url";
	private final String BACKGROUND = "bg";
	private final String BACKGROUND_ALIPAY = "alipay";
	/**
	 * Prefixes and substrings that SampleWebViewClient sends to outside apps instead of loading.
	 */
	private final String PAY_WX = "weixin:";
	private final String PAY_ALIPAYS = "alipays://";
	private final String PAY_ALIPAY = "alipay://";
	private final String CLOSE = "close";
	private  String mSelectBgStr = "";
	private Dialog mProgressdialog = null;
	/**
	 * Set while a pay-state query is pending so payCallback starts at most one at a time; cleared
	 * when the check_pay_state reply arrives.
	 */
	private boolean mIsCallBack = false;
	private int mCnt;
	private GrProgressDialog loadingDialog = null;

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		setContentView(GrRUtil.getLayout(GrWebReActivity.this, "solsavio_web_recharge"));

		Intent intent = getIntent();
		mPath = intent.getStringExtra(PAY_URL);
		mOrderId = intent.getStringExtra(ORDER_ID);
		mSelectBgStr = intent.getStringExtra(BACKGROUND);
		mPayWay = intent.getStringExtra(WEIXIN_H5);
		mRefererUrl = intent.getStringExtra(REFERER_URL);

		mWeb_Recharge = (WebView)findViewById(R.id.solsavio_web_recharge);
		mRelativeLayout = (RelativeLayout)findViewById(R.id.solsavio_web_recharge_layout);
		mTextBtnClose = (TextView)findViewById(R.id.solsavio_web_recharge_close);
		if (Build.VERSION.SDK_INT > 16) {	// older WebViews hand the scripts every public method, reflection too
			// Exposes this activity to page scripts under the name SolsavioCallBack.
			mWeb_Recharge.addJavascriptInterface(this, "SolsavioCallBack");
		}
		mWeb_Recharge.setBackgroundColor(0); 	//透明背景
		mTextBtnClose.setVisibility(View.VISIBLE);

		// Created but not shown here; cancelProgressdialog dismisses it only when it is showing.
		mProgressdialog = new GrProgressDialog(this,
				android.R.style.Theme_Dialog, "加载中...");

		// For "alipay" only the loading layout is made visible; any other value paints the layout
		// black and shows the WebView. onPageFinished hides the layout in both cases.
		if(!intent.getStringExtra(BACKGROUND).equals(BACKGROUND_ALIPAY)){
			Log.i(BACKGROUND, "enter ");
			mRelativeLayout.setBackgroundResource(R.color.solsavio_black);	//设置背景色
			mWeb_Recharge.setVisibility(View.VISIBLE);
		}else{
			mRelativeLayout.setVisibility(View.VISIBLE);
		}
		WebSettings webSetting = mWeb_Recharge.getSettings();

		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setLoadsImagesAutomatically(true);		// 自动加载图片

		webSetting.setDomStorageEnabled(true);
		// App cache sits under the app's private files directory, capped at 1024 * 1024 * 20 =
		// 20,971,520 bytes.
		String dir = getFilesDir().getAbsolutePath() + "/cache/";
		webSetting.setAppCachePath(dir);
		webSetting.setAppCacheMaxSize(1024 * 1024 * 20);  // 设置缓冲大小，20M
		webSetting.setAppCacheEnabled(true);

		// A referer extra is sent as the Referer header of this initial load.
		if(mRefererUrl != null){
			Map<String,String> header = new HashMap<>();
			header.put("Referer", mRefererUrl + "");
			mWeb_Recharge.loadUrl(mPath, header);
		}else{
			mWeb_Recharge.loadUrl(mPath);
		}

		if (Build.VERSION.SDK_INT > 16) {
			mWeb_Recharge.addJavascriptInterface(new JavascriptInterfaces(GrWebReActivity.this), "imagelistner");
		}
		mWeb_Recharge.setWebViewClient(new SampleWebViewClient());

		mTextBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payCallback();
			}
		});

	}

	public class JavascriptInterfaces {
		private Context context;
		public JavascriptInterfaces(
				Context context) {
			this.context = context;
		}
	}
	
	private class SampleWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("solsavio", "url : " + url);
			if (parseAlipayScheme(url)) {
				try {
					cancelProgressdialog();
					Uri alipayUri = Uri.parse(url);
					Intent intentAlipay = new Intent(Intent.ACTION_VIEW,
							alipayUri);
					startActivity(intentAlipay);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// weixin: links go to whatever app handles that scheme.
				if (url.startsWith(PAY_WX)){
					try {
						cancelProgressdialog();
						startActivity(new Intent("android.intent.action.VIEW",
								Uri.parse(url)));						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Log.i("solsavio", "wx times :" + mCnt);
					// Other URLs take the default path and load in this WebView.
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			return true;

		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Removes the loading layout once any page finishes.
			mRelativeLayout.setVisibility(View.GONE);
		}

		private boolean parseAlipayScheme(String url) {
			boolean isAlipay;
			if (url.contains(PAY_ALIPAY) || url.contains(PAY_ALIPAYS)) {
				isAlipay = true;
			} else {
				Log.i("pay", "return fasle ");
				isAlipay = false;
			}
			return isAlipay;
		}

	}

	private void cancelProgressdialog() {
		try {
			if (mProgressdialog != null && mProgressdialog.isShowing()) {
				mProgressdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void payCallback(){
		// Taps on close or back while a query is pending are dropped until onGrRequestFinished
		// clears the flag.
		if(!mIsCallBack){
			mIsCallBack = true;
			showProgressDialog(this,"正在完成支付");
			// The network call runs off the main thread; its result returns through
			// onGrRequestFinished with the tag check_pay_state.
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					new PayService().getOrderPayState(mOrderId,
							GrBaseInfo.gAppId + "", "check_pay_state", GrWebReActivity.this);
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		// Clears the WebView background before reporting, using setBackground above API 16 and
		// setBackgroundDrawable otherwise.
		if(Build.VERSION.SDK_INT > 16){
			mWeb_Recharge.setBackground(null);
		}else{
			mWeb_Recharge.setBackgroundDrawable(null);
		}
		payCallback();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d("solsavio", "OnKeyDown:"+keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(Build.VERSION.SDK_INT > 16){
				mWeb_Recharge.setBackground(null);
			}else{
				mWeb_Recharge.setBackgroundDrawable(null);
			}
			payCallback();
		}
		// Back is consumed so the system does not close the activity; it closes after the
		// pay-state reply is handled. Other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 处理消息
	 */
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_TAB_PAY_SUCCEED:
				if(SolsaVioCallBackListener.mOnPayProcessListener != null) {
					SolsaVioCallBackListener.mOnPayProcessListener.sendEmptyMessage(0);
				}
				break;
			case CHANGE_TAB_PAY_ERROR:
				if(SolsaVioCallBackListener.mOnPayProcessListener != null) {
					SolsaVioCallBackListener.mOnPayProcessListener.sendEmptyMessage(-150);
				}
				break;
			}
			super.handleMessage(msg);
		}	
	};
	
	@Override
	public void onGrRequestFinished(String tag, Object requestResult) {
		// Replies with other tags are ignored, leaving the flag and dialog as they were.
		if(tag.equals("check_pay_state")) {
			String result = (String) requestResult;
			mIsCallBack = false;
			hideProgressDialog(GrWebReActivity.this);
			// A null reply or one not starting with "{" posts nothing and just closes the
			// activity; a parse error does the same.
			if (result != null && result.startsWith("{")) {
				JSONObject obj = null;
				try {
					obj = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
					finish();
					return;
				}
				// Reports only when ret is 1: state 1 means paid, any other state, including a
				// missing one read as 0, means failed. For example {"ret":1,"state":0,"msg":"x"}
				// posts failure, shows x as a toast and finishes; with ret not 1 nothing is
				// posted.
				int ret = obj.optInt("ret");
				int state = obj.optInt("state");
				String msg = obj.optString("msg");
				if (ret == 1) {
					if (state == 1) {
						mHandler.sendEmptyMessage(CHANGE_TAB_PAY_SUCCEED);
					} else {
						mHandler.sendEmptyMessage(CHANGE_TAB_PAY_ERROR);
					}
					if (msg == null) {
						return;
					}
					if (!msg.equals("")) {
						ToastUtils.toastShow(GrWebReActivity.this, msg);
					}
				}
			}
			finish();
		}
	}

	/**
	 * Builds a dialog only when none exists, so a second call keeps the first message and the
	 * dialog stays until hideProgressDialog runs.
	 */
	public void showProgressDialog(Activity context,String progressBarMessage) {
		if (loadingDialog == null) {
			loadingDialog = new GrProgressDialog(context, android.R.style.Theme_Dialog,
					progressBarMessage);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			loadingDialog.show();
		}

	}

	public void hideProgressDialog(Activity context) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

}
