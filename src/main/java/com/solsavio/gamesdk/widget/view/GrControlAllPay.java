package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.solsavio.gamesdk.base.CommonFunctionUtils;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.service.PayService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;
import com.solsavio.gamesdk.widget.GrTransferInfo;
import com.unionpay.UPPayAssistEx;

import java.util.concurrent.Callable;

/**
 * The pay dialog's requests and pay launches. Each get* runs its PayService request on the calling
 * (worker) thread, closes the dialog's progress (-80) and hands the reply, or null on failure, to the
 * callback on the main thread. Native pay results go to the dialog's handler.
 */
public class GrControlAllPay {

	private final Context mContext;
	private final Handler mHandler;
	private final PayService mPayService = new PayService();
	/** 银联支付的交易流水号 */
	private String mOrderId;

	public GrControlAllPay(Context context, Handler payDialogHandler) {
		mContext = context;
		mHandler = payDialogHandler;
	}

	/** 微信网页支付 */
	public void getWechatId(final String serverId, final String money, final String user, final String agentId,
			final String cpOrderId, final GrTransferInfo info, String flag, GrRequestCallback cb) {
		request(flag, null, cb, () -> mPayService.wechatUploadWeb(GrBaseInfo.gAppId, GrBaseInfo.gAppKey, serverId,
				money, user, agentId, cpOrderId, CommonFunctionUtils.getSiteId(mContext), GrBaseInfo.gChannelId, info));
	}

	/** 支付宝APP支付: the raw reply, "-1" when there is none */
	public void getAlipayId(final String serverId, final String money, final String user, final String agentId,
			final String cpOrderId, String flag, GrRequestCallback cb) {
		request(flag, "-1", cb, () -> mPayService.alipayUpload(GrBaseInfo.gAppId, GrBaseInfo.gAppKey, serverId, money,
				user, agentId, "", cpOrderId, CommonFunctionUtils.getSiteId(mContext)));
	}

	/** 支付宝网页支付 */
	public void getAlipayId(final String serverId, final String money, final String user, final String cpOrderId,
			String flag, GrRequestCallback cb) {
		request(flag, null, cb, () -> mPayService.alipayUploadWeb(GrBaseInfo.gAppId, GrBaseInfo.gAppKey, serverId,
				money, user, CommonFunctionUtils.getAgentId(mContext), CommonFunctionUtils.getSiteId(mContext),
				cpOrderId, GrBaseInfo.gChannelId));
	}

	/** 银联支付的订单 */
	public void getUpmpOrderInfo(final String serverId, final String money, final String user, final String agentId,
			final String cpOrderId, String flag, GrRequestCallback cb) {
		request(flag, null, cb, () -> mPayService.UpmpUpload(GrBaseInfo.gAppId, GrBaseInfo.gAppKey, serverId, money,
				user, agentId, "", cpOrderId, CommonFunctionUtils.getSiteId(mContext)));
	}

	public void setAlipayId(String orderId) {
		mOrderId = orderId;
	}

	/** Starts the UnionPay plug-in for the stored order; its answer comes back through GrPlatform.onActivityResult. */
	public void upmpPay(Context context, int type, GrTransferInfo info) {
		UPPayAssistEx.startPay(context, null, null, mOrderId, "00");
	}

	/** Runs the Alipay app pay on a worker; its result string reaches the dialog's handler as -73. */
	public void alipay(int type, GrTransferInfo info, final String orderString) {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> mHandler.obtainMessage(-73,
				new PayTask((Activity) mContext).pay(orderString, true)).sendToTarget());
	}

	private void request(final String flag, Object failed, final GrRequestCallback cb, Callable<Object> call) {
		Object result = null;
		try {
			result = call.call();
		} catch (Exception e) {
			Log.e("GrControlAllPay", flag + " : " + e);
		}
		final Object reply = result == null ? failed : result;
		mHandler.sendEmptyMessage(-80);
		PayService.getMainLoopHandler().post(() -> cb.onGrRequestFinished(flag, reply));
	}
}
