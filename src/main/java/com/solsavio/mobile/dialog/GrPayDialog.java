/*
 * Builds the pay sheet from the params: amount, role name, service phone, an optional discount,
 * and one row per method shown unless its hide flag is 1. A tapped row shows a progress dialog
 * while a pool thread asks PayService for an order of that method, and the reply returns to
 * onGrRequestFinished under the method's tag. Failed replies are toasted; a good one goes to
 * toPay, which picks the launch by the reply's pay_way and lets the dialog close only when it
 * started a payment.
 */
package com.solsavio.mobile.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.gamesdk.activity.GrWebReActivity;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.SolsaVioCallBackListener;
import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.custom.CustProgressDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.sdk.net.service.PayService;
import com.solsavio.sdk.net.utilss.GrRequestSend;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ToastUtils;
import com.solsavio.statistics.util.Util;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付Dialog: WeChat, Alipay or UnionPay through the sdk PayService, then the pay page (GrWebReActivity), the
 * WeChat app or mini program. Their results reach the listener given here. The channel pay dialogs are this one
 * with their callers' charge ratio and hide flags.
 */
public class GrPayDialog extends GrSmallDialog {

	private final GRPayParams mParams;
	private final GRUserExtraData mExtraData;
	/** 支付金额（元）: the price times the server's ratio in percent */
	private final String mMoney;
	/**
	 * A flag of 1 hides its method's row; any other value shows it.
	 */
	private final int mHideAlipay, mHideWx, mHideUpmp;
	private View mCloseBtn, mLayoutWechat, mLayoutAlipay, mLayoutUpmp;
	private Dialog mProgressdialog;

	public GrPayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener,
			GRPayParams params, GRUserExtraData extraData) {
		// The public constructor charges the full price (ratio 100) and takes the hide flags from
		// the params.
		this(activity, listener, params, extraData, 100, params.getHideAlipay(), params.getHideWx(),
				params.getHideUpmp());
	}

	protected GrPayDialog(Activity activity, SolsaVioCallBackListener.OnPayProcessListener listener, GRPayParams params,
			GRUserExtraData extraData, int ratio, int hideAlipay, int hideWx, int hideUpmp) {
		super(activity);
		mParams = params;
		mExtraData = extraData;
		// Price times ratio over 100: a price of 30 at ratio 80 charges 24.
		mMoney = String.valueOf(params.getPrice() * ratio / 100);
		mHideAlipay = hideAlipay;
		mHideWx = hideWx;
		mHideUpmp = hideUpmp;
		// The pay page and the WeChat entry are gamesdk screens: they report to the gamesdk listener slot, which this
		// listener extends.
		com.solsavio.gamesdk.SolsaVioCallBackListener.mOnPayProcessListener = listener;
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// In landscape the width is capped at the screen height, e.g. a 1920x1080 screen gives a
		// 1080-pixel-wide dialog.
		if (dm.widthPixels > dm.heightPixels) {
			getWindow().setLayout(dm.heightPixels, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(GrRUtil.getLayout(getActivity(), "gr_pay"), null);
	}

	@Override
	protected void initView(View layout) {
		mCloseBtn = find(layout, "gr_pay_close");
		mLayoutWechat = find(layout, "gr_pay_wechat");
		mLayoutAlipay = find(layout, "gr_pay_alipay");
		mLayoutUpmp = find(layout, "gr_pay_upmp");
		for (View view : new View[] { mCloseBtn, mLayoutWechat, mLayoutAlipay, mLayoutUpmp }) {
			view.setOnClickListener(this);
		}
	}

	private TextView find(View layout, String id) {
		return (TextView) layout.findViewById(GrRUtil.getId(getActivity(), id));
	}

	@Override
	protected void updata(View layout) {
		setCanceledOnTouchOutside(false);
		// A paid_amount from the params replaces the computed amount; otherwise mMoney gets the
		// yuan sign, e.g. "24元".
		find(layout, "gr_pay_money").setText(mParams.getPaid_amount() != null ? mParams.getPaid_amount() : mMoney + "元");
		find(layout, "gr_pay_rolename").setText(mParams.getRoleName() + "");
		find(layout, "gr_pay_kf_phone").setText("客服电话：" + ImageUtils.getStringKeyForValue(getActivity(), "solsavio_kfaddress_phonenum"));
		if (!TextUtils.isEmpty(mParams.getDiscount())) {
			TextView discount = find(layout, "gr_pay_discount");
			discount.setText(mParams.getDiscount());
			discount.setVisibility(View.VISIBLE);
		}
		mLayoutAlipay.setVisibility(mHideAlipay == 1 ? View.GONE : View.VISIBLE);
		mLayoutWechat.setVisibility(mHideWx == 1 ? View.GONE : View.VISIBLE);
		mLayoutUpmp.setVisibility(mHideUpmp == 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// No return here: the next test returns for the close button because it is none of the
		// three rows.
		if (v == mCloseBtn) {
			dismiss();
		}
		// Stops on any other view, and on WeChat or Alipay when their app is absent; UnionPay
		// needs no app.
		if (v != mLayoutWechat && v != mLayoutAlipay && v != mLayoutUpmp
				// 网页支付需要已安装的微信、支付宝客户端
				|| v == mLayoutWechat && notInstalled("com.tencent.mm", "您尚未安装微信，请安装后重试！")
				|| v == mLayoutAlipay && notInstalled("com.eg.android.AlipayGphone", "您未安装支付宝，请安装后重试！")) {
			return;
		}
		// The tag names the method: it picks the upload call, comes back as the answer's tag and
		// reaches the pay page as "bg".
		final String tag = v == mLayoutWechat ? "wechat" : v == mLayoutAlipay ? "alipay" : "upmp";
		mProgressdialog = new CustProgressDialog(getActivity(), R.style.gr_LoginDialog,
				getActivity().getString(R.string.gr_progress_wait));
		mProgressdialog.show();
		// User id and account are read on the main thread before the pool task runs.
		final String uid = GrControlCenter.getInstance().getUserID();
		final String uname = GrControlCenter.getInstance().getAccount(getActivity());
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
			RechargeWebJavaBean result = null;
			try {
				// Any exception is logged and leaves result null; null is still passed on, which
				// onGrRequestFinished treats as a failed order.
				result = upload(tag, uid, uname);
			} catch (Exception e) {
				Log.e("GrPayDialog", tag + " : " + e);
			}
			GrRequestSend.doGrRequestFinished(tag, result, this, PayService.getMainLoopHandler());
		});
	}

	/**
	 * Returns true, after toasting msg, when the named package is not installed.
	 */
	private boolean notInstalled(String app, String msg) {
		if (CommonFunctionUtils.isAppInstalled(getActivity(), app)) {
			return false;
		}
		ToastUtils.toastShow(getActivity(), msg);
		return true;
	}

	/**
	 * The three calls take their arguments in different orders: WeChat passes the order id before
	 * siteId, Alipay after it, and UnionPay sends neither uid, extra data nor params.
	 */
	private RechargeWebJavaBean upload(String tag, String uid, String uname) throws Exception {
		Activity a = getActivity();
		String agentId = CommonFunctionUtils.getAgentId(a);
		String siteId = CommonFunctionUtils.getSiteId(a);
		if (tag.equals("wechat")) {
			return PayService.getInstance().wechatUpload(GrBaseInfo.gAppId, "android", mParams.getServerId(), mMoney,
					uid, uname, agentId, mParams.getOrderID(), siteId, mExtraData, mParams, GrBaseInfo.gChannelId);
		}
		if (tag.equals("alipay")) {
			return PayService.getInstance().alipayUpload(GrBaseInfo.gAppId, "android", mParams.getServerId(), mMoney,
					uid, uname, agentId, siteId, mParams.getOrderID(), mExtraData, mParams, GrBaseInfo.gChannelId);
		}
		return PayService.getInstance().UpmpUpload(GrBaseInfo.gAppId, "android", mParams.getServerId(), mMoney,
				uname, agentId, mParams.getOrderID(), siteId, GrBaseInfo.gChannelId);
	}

	@Override
	public void onGrRequestFinished(String tag, Object object) {
		// The progress dialog closes before any check, whatever the reply.
		CommonFunctionUtils.cancelDialog(mProgressdialog);
		RechargeWebJavaBean result = (RechargeWebJavaBean) object;
		// ret 0 or missing fields: the order cannot be paid. Another ret than 1 shows the server's message.
		if (result == null || result.getMsg() == null || result.getOrderid() == null
				|| "".equals(result.getPay_url()) || result.getRet() == 0) {
			ToastUtils.toastShow(getActivity(), "提交数据失败，请重新下单");
			dismiss();
		} else if (result.getRet() != 1) {
			ToastUtils.toastShow(getActivity(), result.getMsg());
		} else if (toPay(tag, result)) {
			dismiss();
		}
	}

	/** Starts the payment the reply's pay_way names; false when the reply lacks what that way needs. */
	private boolean toPay(String tag, RechargeWebJavaBean result) {
		Activity a = getActivity();
		// Appending "" turns a missing pay_way into "null", which matches no named way and so
		// opens the pay page.
		String payWay = result.getPay_way() + "";
		RechargeWebJavaBean.Result r = result.getResult();
		// A null result section refuses any of the three app ways before the field checks read it;
		// e.g. wft_weixin_sdk with a token but no mini_appid shows msg and returns false.
		if (payWay.matches("joinpay_weixin_app|wft_weixin_sdk|weixin_app") && r == null
				|| payWay.equals("joinpay_weixin_app") && (r.getApp_id() == null || r.getPrepay_id() == null
						|| r.getOriginal_id() == null)
				|| payWay.equals("wft_weixin_sdk") && (r.getToken_id() == null || r.getMini_appid() == null
						|| r.getMini_program_id() == null)) {
			ToastUtils.toastShow(a, result.getMsg());
			return false;
		}
		if (payWay.equals("joinpay_weixin_app")) {
			// 小程序支付: the host's WXEntryActivity (a GrWXEntryActivity) opens the mini program
			try {
				// The entry class is named from the host package, e.g. a.b.game gives
				// a.b.game.wxapi.WXEntryActivity; the mini program's path carries appId and
				// prepayId, e.g. pages/index/index?appId=A&prepayId=P.
				a.startActivity(new Intent(a, Class.forName(a.getPackageName() + ".wxapi.WXEntryActivity"))
						.putExtra("path", "pages/index/index?appId=" + r.getApp_id() + "&prepayId=" + r.getPrepay_id())
						.putExtra("userName", r.getOriginal_id()));
			} catch (ClassNotFoundException e) {
				// A missing entry class is only logged; toPay still returns true and the dialog
				// closes.
				Log.e("GrPayDialog", "no " + e.getMessage());
			}
		} else if (payWay.equals("wft_weixin_sdk")) {
			RequestMsg msg = new RequestMsg();
			msg.setTokenId(r.getToken_id());
			msg.setAppId(r.getMini_appid());
			msg.setMiniProgramId(r.getMini_program_id());
			msg.setMiniProgramType(r.getMini_programtype());
			// The plugin request opens a mini program by its id and type, paying with the reply's
			// token.
			msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
			msg.setIsBack("1");
			msg.setPathVersion("1");
			PayPlugin.unifiedH5Pay(a, msg);
		} else if (payWay.equals("weixin_app")) {
			// The WeChat app id comes from the SOLSAVIO_WX_APP_ID meta-data; every payment request
			// field comes from the reply's result section.
			String wxAppId = Util.getStringFromMateData(a, "SOLSAVIO_WX_APP_ID");
			IWXAPI api = WXAPIFactory.createWXAPI(a, wxAppId, false);
			api.registerApp(wxAppId);
			PayReq req = new PayReq();
			req.appId = r.getAppId();
			req.partnerId = r.getPartnerId();
			req.prepayId = r.getPrepayId();
			req.nonceStr = r.getNonceStr();
			req.timeStamp = r.getTimeStamp();
			req.packageValue = r.getPackageValue();
			req.sign = r.getPaySign();
			api.sendReq(req);
		} else {
			// 支付页面; weixin_h5 loads it with the reply's Referer
			Intent intent = new Intent(a, GrWebReActivity.class).putExtra("order_id", mParams.getOrderID() + "")
					.putExtra("bg", tag).putExtra("pay_url", result.getPay_url());
			// The Referer extras are added only when the way is weixin_h5 and the reply carries a
			// referer_url.
			if (payWay.equals("weixin_h5") && result.getReferer_url() != null) {
				intent.putExtra("weixin_h5", payWay).putExtra("referer_url", result.getReferer_url());
			}
			a.startActivity(intent);
		}
		// Every way past the guard returns true, including a failed mini-program launch.
		return true;
	}
}
