/*
 * Shows a modal pay-center dialog where the player picks WeChat, Alipay or upmp payment for an
 * order described by a GrTransferInfo. Each choice shows a loading dialog and asks GrControlAllPay
 * for order data on a background pool. The server reply comes back through onGrRequestFinished,
 * keyed by a flag string, and is routed to a web page activity, the WeChat SDK, a mini-program
 * entry activity, PayPlugin or payControl's own pay calls. Status codes from payControl and from
 * this class arrive at mHandler, which closes the loading dialog, maps each code to a result for
 * the static pay listener, and dismisses the dialog. The constructor must run before updata, since
 * updata reads the order fields it stores.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.gamesdk.alipay.GrResultChecker;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.custom.CustProgressDialog;
import com.solsavio.gamesdk.dialog.common.GrInterceptDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.AlipayOrderResult;
import com.solsavio.gamesdk.net.model.CoinInfo;
import com.solsavio.gamesdk.net.model.RechargeWebJavaBean;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.utils.ImageUtils;
import com.solsavio.gamesdk.widget.GrTransferInfo;
import com.solsavio.gamesdk.widget.view.GrControlAllPay;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Dialog
 */
public class GrPayDialog extends GrSmallDialog {

	private static final String TAG = "GrPayDialog";
	/** 支付游戏币数 */
	private int coinCount;
	/**
	 * Holds the most recently constructed dialog. It is set in the constructor, returned by
	 * getInstance and dismissed by the close button, and it still refers to that dialog after
	 * dismissal.
	 */
	private static GrPayDialog instance;
	/** 服务器ID */
	private String serverId;
	/** 订单号 (应用自己的参数) */
	private String orderid;

	/**
	 * A new loading dialog is created on each payment click, and each click replaces this
	 * reference. mHandler closes it through cancelDialog when a status message arrives.
	 */
	private Dialog mProgressdialog = null;

	/**
	 * A value of 0 fetches the order with no app-install check and the String class-name flag; any
	 * other value requires the Alipay app and uses the "alipay" flag, whose reply opens a web
	 * page.
	 */
	private int alipayWay = 0;
	/** 是否隐藏支付宝 */
	private int hideAlipay = 0;

	/** 是否隐藏微信支付 */
	private int hideWx = 0;
	/* 是否隐藏银联 */
	private int hideUpmp = 0;
	private String userName;
	private String agentId;
	/** 支付的游戏币数或人民币数 */
	private int payCount;
	/** 充值弹窗的显示参数 */
	private GrTransferInfo mToBuyInfo;

	/** 微信支付的相关参数 */
	private String[] mWxPayParams;
	/** 微信支付的APP-ID **/
	private String wxAppID;
	/** 微信开放平台 API */
	private IWXAPI api;

	private Context mContext;
	private ImageView mCloseBtn;
	private RelativeLayout mLayoutWechat;// 微信支付相关布局
	private RelativeLayout mLayoutAlipay;// 支付宝支付相关布局
	private RelativeLayout mLayoutUpmp;// 银联支付相关布局
	
	private SolsaVioCallBackListener.OnPayProcessListener mOnPayProcessListener;
	private GrControlAllPay payControl;
	/** 本地取得金币信息 */
	private CoinInfo mCoinInfo;
	/* 手机显示及客服号码 */
	private TextView mGameMoney;
	private TextView mGameName;
	private TextView mRoleName;
	private TextView mPhoneText;
	private TextView mVersionText;
	private TextView mTitleText;
	private TextView mWechatDiscountText;
	private TextView mAlipayDiscountText;
	/* 支付金额 */
	private String paid_amount,discount;

	/**
	 * Reads the payment switches and order fields once, so the clicks later use these values.
	 * productCount must be an Integer: a null value throws on unboxing, and another type throws
	 * ClassCastException.
	 */
	public GrPayDialog(Activity context,
			SolsaVioCallBackListener.OnPayProcessListener onPayProcessListener, GrTransferInfo
					info) {
		super(context);
		// The app ID comes from manifest metadata. Registering it here lets api.sendReq in the
		// weixin_app route reach that app.
		wxAppID = Util.getStringFromMateData(context, "SOLSAVIO_WX_APP_ID");
		api = WXAPIFactory.createWXAPI(context, wxAppID, false);
		api.registerApp(wxAppID);
		mContext = context;
		instance = this;
		mOnPayProcessListener = onPayProcessListener;
		coinCount = (Integer) info.getValueByKey("productCount");
		serverId =(String) info.getValueByKey("payServerId");
		orderid = (String) info.getValueByKey("payCpOrderId");
		mToBuyInfo = info;
		
		/*支付宝是否是跳转方式*/
		alipayWay = ImageUtils.getIntKeyForValue(context, "solsavio_alipay_way");
		
		/** 是否隐藏支付宝 */
		hideAlipay = ImageUtils.getIntKeyForValue(context, "solsavio_hide_alipay");

		/** 是否隐藏微信支付 */
		hideWx = ImageUtils.getIntKeyForValue(context, "solsavio_hide_wx");
		
/** 是否隐藏银联支付 */
		hideUpmp = ImageUtils.getIntKeyForValue(context, "solsavio_hide_upmp");
	}

	public static GrPayDialog getInstance() {
		return instance;
	}
		
	@Override
	protected void onStart() {
		// Sizes the window once it starts. In landscape the width is set to the screen height,
		// since height*100/100 equals height; for example, 1920x1080 gives a width of 1080 px,
		// with 10dp side padding. In portrait the window wraps its content, with 15dp padding.
		super.onStart();
		WindowManager wm = getActivity().getWindowManager();
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();      
		display.getSize(size);
		int width = size.x;
		int height= size.y;
		if(width>height) {
			window.getDecorView().setPadding(Util.DensityUtil.dip2px(getActivity(),
					10), 0, Util.DensityUtil.dip2px(getActivity(), 10), 0);
			WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = (height * 100)/100;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				window.setAttributes(lp);
		}else{
		window.getDecorView().setPadding(Util.DensityUtil.dip2px(getActivity(),
				15), 0, Util.DensityUtil.dip2px(getActivity(), 15), 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}

	}
	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		// The layout is inflated with no parent; the base dialog is expected to install the
		// returned view.
		return inflater.inflate(
				R.layout.solsavio_pay_frame_solsavio, null);
	}

	@Override
	protected void initView(View layout) {
		// Registers this dialog as the click listener for the close button and all three payment
		// layouts, so onClick can tell them apart by object identity.
		mTitleText = (TextView) layout
				.findViewById(R.id.solsavio_solsavio_dialog_title_bar_titletext);
		mCloseBtn = (ImageView) layout
				.findViewById(R.id.solsavio_solsavio_dialog_title_bar_button_close);
		mCloseBtn.setOnClickListener(this);

		// 加载布局微信支付布局
		mLayoutWechat = (RelativeLayout) layout
				.findViewById(R.id.solsavio_pay_solsavio_layout_wechat);
		mLayoutWechat.setOnClickListener(this);

		// 加载布局Alipay支付布局
		mLayoutAlipay = (RelativeLayout) layout
				.findViewById(R.id.solsavio_pay_solsavio_layout_alipay);
		mLayoutAlipay.setOnClickListener(this);

		// 加载银联支付布局
		mLayoutUpmp = (RelativeLayout) layout
				.findViewById(R.id.solsavio_pay_solsavio_layout_upmp);
		mLayoutUpmp.setOnClickListener(this);

		// 控件赋值
		mGameMoney = (TextView) layout.findViewById(R.id.solsavio_pay_paymoney_solsavio);
		mGameName = (TextView) layout.findViewById(R.id.solsavio_pay_gamename_solsavio);
		mRoleName = (TextView) layout.findViewById(R.id.solsavio_pay_rolename_solsavio);
		mPhoneText = (TextView) layout.findViewById(R.id.solsavio_pay_solsavio_kf_phone);
		mVersionText = (TextView ) layout.findViewById(R.id.solsavio_pay_sdkversion);
		mWechatDiscountText = (TextView) layout.findViewById(R.id.solsavio_pay_solsavio_layout_wechat_discount);
		mAlipayDiscountText = (TextView) layout.findViewById(R.id.solsavio_pay_solsavio_layout_alipay_discount);
	}

	@Override
	protected void updata(View view) {
		// The exchange rate must parse as a nonzero integer. Otherwise Integer.parseInt or the
		// integer division below throws.
		mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(mContext);
		// From version 1.5.0 on, the shown amount and discount come from the server-supplied
		// transfer info. Older versions compute the amount from coins with integer division: for
		// example, 605 coins at rate 10 show "60.00元".
		if (GrPlatform.sharedInstance().compareVersion(GrPlatform.sharedInstance().getVersion(), "1.5.0") >= 0){
			paid_amount = (String) mToBuyInfo.getValueByKey("payPaidAmount");
			// A missing discount becomes "", which hides both discount labels.
			discount  = mToBuyInfo.getValueByKey("payDiscount") == null ? "" : (String) mToBuyInfo.getValueByKey("payDiscount");
			mGameMoney.setText(paid_amount + "");
			if (discount.equals("")) {
				mWechatDiscountText.setVisibility(View.GONE);
				mAlipayDiscountText.setVisibility(View.GONE);
			}else {
				mWechatDiscountText.setVisibility(View.VISIBLE);
				mAlipayDiscountText.setVisibility(View.VISIBLE);
				mWechatDiscountText.setText(discount);
				mAlipayDiscountText.setText(discount);
			}
		}else {
			// 按汇率把游戏币数换算为金额
			mGameMoney.setText(coinCount / Integer.parseInt(mCoinInfo.getExchange_rate())
					+ ".00元");
		}
		mVersionText.setText("D" + GrPlatform.sharedInstance().getVersion());
		mRoleName.setText(GrControlCenter.getInstance().getGameRoleName(mContext) + "");
		mPhoneText.setText("客服电话："+ ImageUtils.getStringKeyForValue(mContext, "solsavio_kfaddress_phonenum"));
		mGameName.setText(ImageUtils.getApplicationName((Activity) mContext) + "");
		mTitleText.setText("支付中心");

		setCanceledOnTouchOutside(false);
		Log.i("GrPayDialog", "onCreate");
		userName = GrControlCenter.getInstance().getAccount(mContext);
		agentId = CommonFunctionUtils.getAgentId(mContext);
		
		// 充值是所传的金币数，在这要转换为RMB
		payCount = coinCount / Integer.parseInt(mCoinInfo.getExchange_rate());
		// mHandler is passed in here so that payControl's status messages reach handleMessage.
		payControl = new GrControlAllPay(mContext, mHandler);
		if (hideAlipay == 1) {// 是否隐藏支付宝
			mLayoutAlipay.setVisibility(View.GONE);
		}
		if (hideWx == 1) {// 是否隐藏微信支付
			mLayoutWechat.setVisibility(View.GONE);
		}
		if (hideUpmp == 1) {// 是否隐藏银联支付
			mLayoutUpmp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The branches are not exclusive; each one tests identity against a different view, so
		// only one matches a given click.
		if (v == mCloseBtn) {
			if (instance != null) {
				instance.dismiss();
			}
		}

		// 微信支付;
		if (v == mLayoutWechat) {
			// 先判断是否安装微信APP,按照微信支付开发文档，如果不安装微信客户端，不能调用weixin支付
			if (!CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm")) {
				dialog((Activity) mContext, "您尚未安装微信，请安装后重试！");
				return;
			}
			if (mToBuyInfo == null) {
				Log.i(TAG, "toPay wechat WdToBuyInfo is null");
				return;
			}
			/*
			 *作用：缓冲框
			 */
			mProgressdialog = new CustProgressDialog(mContext,R.style.solsavio_LoginDialog,mContext.getString(R.string.solsavio_is_loading));
			mProgressdialog.show();
			// Captures the request fields in an array, which the worker thread then reads.
			mWxPayParams = new String[] { serverId, String.valueOf(payCount),
					userName, agentId,orderid };
			//访问网络
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				@Override
				public void run() {
					payControl.getWechatId(mWxPayParams[0],
							mWxPayParams[1], mWxPayParams[2],
							mWxPayParams[3], mWxPayParams[4], mToBuyInfo,
							"wechat", GrPayDialog.this);

				}
			});
		}
		// Alipay支付
		if (v == mLayoutAlipay) {
			if (mToBuyInfo == null) {
				Log.i("solsavio", "toPay WdToBuyInfo is null");
				return;
			}
			mProgressdialog = new CustProgressDialog(mContext,
					R.style.solsavio_LoginDialog,
					mContext.getString(R.string.solsavio_is_loading));
			mProgressdialog.show();
			// With way 0, the String class name is the flag, so the reply is parsed as JSON in the
			// first branch of onGrRequestFinished.
			if (alipayWay == 0) {
				SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
					
					@Override
					public void run() {
						payControl.getAlipayId(serverId, String.valueOf(payCount),
								userName, agentId, orderid, String.class.getName(),
								GrPayDialog.this);
					}
				});
				// The return skips the install check and the second request below.
				return;
			}
			//检查是否有支付宝支付
			if (!CommonFunctionUtils.isAppInstalled(mContext, "com.eg.android.AlipayGphone")) {
				dialog((Activity) mContext, "您未安装支付宝，请安装后重试！");
				return;
			}
			//访问网络
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					// This overload takes no agentId, and its "alipay" flag routes the reply to
					// the web-page branch.
					payControl.getAlipayId(serverId, String.valueOf(payCount), userName, 
							orderid, "alipay", GrPayDialog.this);
					
				}
			});
			
		}
		// 银联支付
		if (v == mLayoutUpmp) {
			if (mToBuyInfo == null) {
				Log.i(TAG, "toPay WdToBuyInfo is null");
				return;
			}
			mProgressdialog = new CustProgressDialog(mContext,
					R.style.solsavio_LoginDialog,
					mContext.getString(R.string.solsavio_is_loading));
			mProgressdialog.show();
			// upmp uses the AlipayOrderResult class name as its flag, so the reply lands in that
			// branch.
			SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				
				@Override
				public void run() {
					payControl.getUpmpOrderInfo(serverId, String.valueOf(payCount),
							userName, agentId, orderid, AlipayOrderResult.class.getName(), GrPayDialog.this);
					
				}
			});
		}

	}

	private void dialog(Activity ctx, String msg) {
		new GrInterceptDialog(ctx, msg).show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGrRequestFinished(String flag, Object object) {
		// The flag set by the calling request picks how the object is cast and handled. A String
		// reply of "-1" sends -78, which mHandler turns into -150.
		if (flag.equals(String.class.getName())) {
			String s = (String) object;
			if (!s.equals("-1")) {
				int ret = -100;
				String msg = null;
				String orderString = null;
				// Only bodies starting with "{" are parsed. For any other body, ret stays -100 and
				// the toast branch runs.
				if (s != null && s.startsWith("{")) {
					try {
						JSONObject obj = new JSONObject(s);
						ret = obj.optInt("ret");
						msg = obj.optString("msg");
						orderString = obj.optString("orderString");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (ret != 1) {
					ToastUtils.toastShow(mContext,  msg + "");
				} else {
					// When ret is 1, the JSON orderString is handed to payControl.alipay with
					// request code 9001.
					payControl.alipay(9001, mToBuyInfo, orderString);
				}
			} else {
				mHandler.sendEmptyMessage(-78);
			}

		} else if (flag.equals(AlipayOrderResult.class.getName())) {
			AlipayOrderResult result = (AlipayOrderResult) object;
			// A reply needs both msg and orderid; otherwise the dialog closes with a resubmit
			// toast and no status message is sent.
			if (result != null && result.getMsg() != null
					&& result.getOrderid() != null) {
				if (result.getRet() != 1) {

					ToastUtils.toastShow(mContext, result.getMsg() + "");
					mHandler.sendEmptyMessage(-78);
				} else {
					// Stores the order id on payControl before upmpPay is called, because upmpPay
					// receives no order id argument.
					payControl.setAlipayId(result.getOrderid());
					payControl.upmpPay(mContext,
							9001, mToBuyInfo);
					dismiss();

				}

			} else {
				dismiss();
				ToastUtils.toastShow(mContext, "提交数据失败，请重新下单");
			}
		}else if (flag.equals("alipay")){
			RechargeWebJavaBean result = (RechargeWebJavaBean) object;
			// A null pay_url passes this check, since "".equals(null) is false. Only a ret of
			// exactly 1 launches the page; other nonzero values show the server message.
			if (result != null && result.getMsg() != null
					&& result.getOrderid() != null && !"".equals(result.getPay_url())
					&& result.getRet() != 0) {
				if (result.getRet() != 1) {
					ToastUtils.toastShow(mContext, result.getMsg() + "");
				} else {
					// Opens the payment page with the order id, an "alipay" tag and the server
					// URL, then closes this dialog.
					Intent intent = new Intent(mContext, GrWebReActivity.class);
					intent.putExtra("order_id", orderid+"");
					intent.putExtra("bg", "alipay");
					intent.putExtra("pay_url", result.getPay_url());
					mContext.startActivity(intent);
					dismiss();
				}

			} else {
				ToastUtils.toastShow(mContext, "提交数据失败，请重新下单");
				dismiss();
				Log.i("solsavio", "alipay params null , return");
			}

		}else if (flag.equals("wechat")) {
			RechargeWebJavaBean result = (RechargeWebJavaBean) object;
			// Applies the same checks as the alipay branch. On ret 1, pay_way selects the route,
			// and every route that does not return ends at the dismiss below.
			if (result != null && result.getMsg() != null && result.getOrderid() != null && !"".equals(result.getPay_url())
					&& result.getRet() != 0) {
				if (result.getRet() != 1) { //未成功返回，提示错误
					ToastUtils.toastShow(mContext, result.getMsg() + "");
				} else {//成功提示充值
					if (result.getPay_way() ==null) {// 未指定支付方式时默认访问该链接
						Intent intent = new Intent(mContext,
								GrWebReActivity.class);
						intent.putExtra("order_id", orderid + "");
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url", result.getPay_url());
						mContext.startActivity(intent);
					}else if(result.getPay_way().equals("weixin_h5")){
						Intent intent = new Intent(mContext,
								GrWebReActivity.class);
						if (result.getReferer_url() != null){
							intent.putExtra("weixin_h5" , result.getPay_way() +"");
							intent.putExtra("referer_url" ,result.getReferer_url()+"");
						}
						intent.putExtra("order_id", orderid + "");
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url", result.getPay_url());
						mContext.startActivity(intent);
					}else if (result.getPay_way().equals("joinpay_weixin_app")){
						if (result.getResult() == null){
							ToastUtils.toastShow(mContext, "提交数据失败，请重新下单");
							dismiss();
							return;
						}
						if (result.getResult().getApp_id() != null && result.getResult().getPrepay_id() != null && result.getResult().getOriginal_id() != null){
							// The path embeds the app ID and prepay ID; for example, a1 and p9
							// give "pages/index/index?appId=a1&prepayId=p9".
							String path ="pages/index/index?appId="+result.getResult().getApp_id()+"&prepayId="+result.getResult().getPrepay_id();// 小程序支付页路径
							try {

								// The entry activity is looked up by name in the host app's
								// package. If the class is absent, the pay listener is told of the
								// failure and the dialog is dismissed below.
								Intent intent = new Intent(mContext, Class.forName(mContext.getPackageName() + ".wxapi.WXEntryActivity"));
								intent.putExtra("path", path);
								intent.putExtra("userName",result.getResult().getOriginal_id());
								mContext.startActivity(intent);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(-78);
							}
						}else {
							ToastUtils.toastShow(mContext, result.getMsg() + "");
							// Returning skips the final dismiss, so the dialog stays open for
							// another attempt.
							return;
						}
					}else if (result.getPay_way().equals("wft_weixin_sdk")){
						// All three of token ID, mini app ID and mini-program ID must be present
						// before PayPlugin is called with the mini-program trade type.
						if (result.getResult() != null && result.getResult().getToken_id() !=null && result.getResult().getMini_appid() !=null && result.getResult().getMini_program_id() !=null){
							RequestMsg msg = new RequestMsg();
							msg.setTokenId(result.getResult().getToken_id());// 返回token id
							msg.setAppId(result.getResult().getMini_appid());// 微信公众账号支付APPID
							msg.setMiniProgramId(result.getResult().getMini_program_id());// 跳转到微信小程序ID
							msg.setMiniProgramType(result.getResult().getMini_programtype());// 微信小程序正式版还是测试版
							msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);// 微信小程序订单类型
							msg.setIsBack("1");
							msg.setPathVersion("1");// 小程序版本
							PayPlugin.unifiedH5Pay((Activity)mContext, msg);
						}else{
							ToastUtils.toastShow(mContext, result.getMsg() + "");
							return;
						}
					}else if(result.getPay_way().equals("weixin_app")){
						if (result.getResult() == null){
							ToastUtils.toastShow(mContext, "提交数据失败，请重新下单");
							dismiss();
							return;
						}
						// Copies each signed field from the server result into a PayReq and sends
						// it through the api registered in the constructor.
						PayReq req = new PayReq();
						req.appId = result.getResult().getAppId();
						req.partnerId = result.getResult().getPartnerId();
						req.prepayId = result.getResult().getPrepayId();
						req.nonceStr = result.getResult().getNonceStr();
						req.timeStamp = result.getResult().getTimeStamp();
						req.packageValue = result.getResult().getPackageValue();
						req.sign = result.getResult().getPaySign();
						req.extData = "app data"; // optional
						api.sendReq(req);

					}else {
						// Any other pay_way falls back to the web payment page.
						Intent intent = new Intent(mContext,
								GrWebReActivity.class);
						if (result.getPay_way() !=null && result.getPay_way().equals("weixin_h5") && result.getReferer_url() != null){
							intent.putExtra("weixin_h5" , result.getPay_way() +"");
							intent.putExtra("referer_url" ,result.getReferer_url()+"");
						}
						intent.putExtra("order_id", orderid + "");
						intent.putExtra("bg", "wei");
						intent.putExtra("pay_url", result.getPay_url());
						mContext.startActivity(intent);
					}
					// Runs for every route that did not return early.
					dismiss();
				}

			} else {
				ToastUtils.toastShow(mContext, "提交数据失败，请重新下单");
				dismiss();
				Log.i("solsavio", "wx params null , return");
			}
		}
	}
	/** handle回应 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Starts at 1. If parsing in case -73 throws, 1 is the value sent to the listener.
			int result = 1;
			switch (msg.what) {
			// -79 maps to 0. -78, -77 and -76 fall through to -150, -75 maps to -151, and unlisted
			// codes also give -150.
			case -79:// 支付宝支付成功
				result = 0;
				break;
			case -78:// 网络连接失败(imei查询未绑定，查询支付失败，提交支付信息失败，支付信息提交超时,
            // 与游戏服无链接
			case -77:// 获取支付渠道失败
			case -76:// 获取订单号失败(生成订单号)
				result = -150;
				break;
			case -75:
				result = -151;
				break;
			case -73: // 支付宝支付
			{
				String strRet =(String) msg.obj;
				// 判断resultStatus 为9000则代表支付成功
				try {
					// 获取交易状态码
					String smemo = "resultStatus={";
					// Takes the text between "resultStatus={" and "};memo=". For example,
					// "resultStatus={9000};memo={}" gives a start of 0+14=14 and an end of 18,
					// which yields "9000".
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += smemo.length();
					int imemoEnd = strRet.indexOf("};memo=");
					String resultStatus = strRet.substring(imemoStart, imemoEnd);

					// 根据返回签名逻辑
					GrResultChecker resultChecker = new GrResultChecker(strRet);
					// A checkSign value of 1 counts as failure before resultStatus is checked.
					// Status "9000" gives 0 and sets the global pay-callback flag.
					int retVal = resultChecker.checkSign();
					// 签名验证失败代表充值不成功
					if (retVal == 1){
						result = -150;
					}else if (resultStatus.equals("9000")) {//验证9000 代表充值成功
						result = 0;
						GrBaseInfo.gIsPayCallback = true;
					}else{
						result = -150;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;
			case -80:
				// Only closes the loader; no result is sent and the dialog stays open.
				CommonFunctionUtils.cancelDialog(mProgressdialog);
				return;
			default:
				result = -150;
				break;
			}
			// Every code except -80 closes the loader, notifies the listener, and then dismisses
			// the dialog.
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			// Uses the static listener on SolsaVioCallBackListener, not the one passed to the
			// constructor.
			if (SolsaVioCallBackListener.mOnPayProcessListener != null) {
				SolsaVioCallBackListener.mOnPayProcessListener.sendEmptyMessage(result);
			}
			dismiss();
		}
	};

}
