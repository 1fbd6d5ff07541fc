/*
 * Builds form-style POST bodies for the SDK's payment server and turns the replies into strings,
 * numbers or model objects. Each method takes the current time in milliseconds and hashes a fixed
 * pattern plus that time with MD5 to make a sign field. getOrderPayState builds its digest
 * differently. Each method sends the body through callHttpRequestAndResponse. Most methods pass
 * the reply to transformsException and then parse it with JsonUtility, throwing to their caller.
 * getWftPayWay and getOrderPayState instead post the raw reply to a callback through a static
 * main-looper Handler that every instance shares.
 */
package com.solsavio.gamesdk.net.service;

import android.os.Handler;
import android.os.Looper;

import com.solsavio.gamesdk.net.GrRequestCallback;
import com.solsavio.gamesdk.net.model.AlipayOrderResult;
import com.solsavio.gamesdk.net.model.HeepayInfo;
import com.solsavio.gamesdk.net.model.PhoneModel;
import com.solsavio.gamesdk.net.model.RechargeWebJavaBean;
import com.solsavio.gamesdk.net.net.HttpCallResult;
import com.solsavio.gamesdk.net.net.HttpUtility;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.net.utilss.MD5;
import com.solsavio.gamesdk.net.utilss.json.JsonUtility;
import com.solsavio.gamesdk.net.utilss.reflection.ReflectionUtils;
import com.solsavio.gamesdk.widget.GrTransferInfo;

/**
 * 支付
 * 
 *
 */
public class PayService extends BaseService {

	/**
	 * Static, so every PayService and every caller of getMainLoopHandler share one Handler bound
	 * to the main thread's Looper.
	 */
	private static Handler mMainLoopHandler;

	/**
	 * Each construction replaces the shared Handler with a fresh one on the same main Looper.
	 * Posts already queued through the old Handler still run, because they sit in that Looper's
	 * queue.
	 */
	public PayService() {
		mMainLoopHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Creates the Handler lazily, so one exists even if no constructor has run yet.
	 */
	public static Handler getMainLoopHandler() {
		if (mMainLoopHandler == null) {
			mMainLoopHandler = new Handler(Looper.getMainLooper());
		}
		return mMainLoopHandler;
	}
	
	/**
	 * 获取订单号(记录交易订单)
	 * @param arguments
	 * @return 返回订单号
	 * @throws Exception
	 */
	public String getOrderId(String arguments) throws Exception {

		// 提交服务器的参数
		String submitParams = "";
		// The same time value is added to the hashed string and also sent as the time field. With
		// time 123, the digest input ends in "123" and the body carries time=123.
		long time = System.currentTimeMillis();

		// 组装sign参数
		String sign = MD5.getMD5String("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>" + time);


		// 服务器提交参数
		submitParams += "sign=" + sign + "&time=" + time
				+ "&do=getorderid&"+arguments;

		// HTTP请求返回
		HttpCallResult resultNew = callHttpRequestAndResponse(
				BASE_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
		// 异常判断
		transformsException(resultNew);

		// Returns the reply body unparsed as the order number, once transformsException has been
		// called on it without throwing.
		return resultNew.result;
	}
	
	
	/**
	 * 上传支付宝支付信息
	 * */
	public String alipayUpload(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid, String corpsid, String orderid, String placeid) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		// Unlike getOrderId, gid is formatted into the pattern before the time is appended, so
		// both gid and time feed the digest.
		long time = System.currentTimeMillis();

		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);

		// 服务器提交参数
			submitParams += "sign=" + sign 
											+"&do=alipay"
											+ "&appid="+gid
		 									+ "&serverid="+serverid
								    		+ "&os=android"
								    		+ "&paymoney="+paymoney
								    		+ "&username="+username
								    		+ "&agentid="+agentid
											+ "&orderid="+orderid
											+ "&placeid="+ placeid
											+ "&time=" +  time;

			// HTTP请求返回
			HttpCallResult resultNew = callHttpRequestAndResponse(
					BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);

			// Returns the raw body without a transformsException call, so callers must read any
			// error content in the string themselves.
			return resultNew.result;
		
	}
	
	/**
	 * 上传银联支付信息
	 * */
	public AlipayOrderResult UpmpUpload(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid, String corpsid, String orderid, String placeid) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		long time = System.currentTimeMillis();
		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);

		// 服务器提交参数
			submitParams += "sign=" + sign 
											+"&do=unionpay"
											+ "&appid="+gid
		 									+ "&serverid="+serverid
								    		+ "&os=android"
								    		+ "&paymoney="+paymoney
								    		+ "&username="+username
								    		+ "&agentid="+agentid
											+ "&orderid="+orderid
											+ "&placeid="+ placeid
											+ "&time=" +  time;

			// HTTP请求返回
			HttpCallResult resultNew = callHttpRequestAndResponse(
					BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
			// 异常判断
			transformsException(resultNew);
			// The body matches alipayUpload's except for do=unionpay. Here the reply is checked,
			// then parsed into AlipayOrderResult through the reflected type.
			return (AlipayOrderResult) JsonUtility.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(AlipayOrderResult.class), resultNew.result);
		
	}

	
	
		/**
		 * 根据orderid获取支付结果 
		 * @param arguments
		 * @return 返回订单结果
		 * @throws Exception
		 */
		public int getPayResult(String arguments) throws Exception {

			// 提交服务器的参数
			String submitParams = "";
			long time = System.currentTimeMillis();

			// 组装sign参数
			String sign = MD5.getMD5String("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>" + time);

			// 服务器提交参数
			submitParams += "sign=" + sign + "&time=" + time
					+ "&do=getorderresult&orderid="+arguments;

			// HTTP请求返回
			HttpCallResult resultNew = callHttpRequestAndResponse(
					BASE_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
			// 异常判断
			transformsException(resultNew);
			// Integer.parseInt throws NumberFormatException unless the body is a plain decimal
			// integer, for example if it has spaces or a JSON wrapper. The exception propagates
			// because the method declares throws Exception.
			return Integer.parseInt(resultNew.result);
		}

	
	
	
	/**
	 * 上传微信支付信息
	 * */
	public AlipayOrderResult wechatUpload(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid, String corpsid, String orderid, String placeid) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		long time = System.currentTimeMillis();
		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);
		// 服务器提交参数
				submitParams += "sign=" + sign 
												+"&do=wft_wx"
												+ "&appid="+gid
												+ "&serverid="+serverid
									    		+ "&os=android"
									    		+ "&paymoney="+paymoney
									    		+ "&username="+username
									    		+ "&agentid="+agentid
									    		+ "&corpsid="+corpsid
												+ "&ext="+ orderid
												+ "&placeid="+ placeid
												+ "&time=" +  time;

				// HTTP请求返回
				HttpCallResult resultNew = callHttpRequestAndResponse(
						BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
				// 异常判断
				transformsException(resultNew);
				// Unlike alipayUpload and UpmpUpload, this sends orderid under the ext key and
				// adds corpsid, yet parses the reply into the same AlipayOrderResult type.
				return (AlipayOrderResult) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(AlipayOrderResult.class), resultNew.result);
	}
	/**
	 * 获取微信支付渠道
	 * */
	public void getWftPayWay(String gid, final String flag,final GrRequestCallback pCallback) {
		// 提交服务器的参数
		String submitParams = "";
		// Only sign and do are sent. gid appears only inside the digest, and the timestamp used in
		// the sign is not sent as a separate field.
		long time = System.currentTimeMillis();
		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);
		// 服务器提交参数
				submitParams += "sign=" + sign 
												+"&do=wft_wx";

				// HTTP请求返回
				HttpCallResult resultNew = callHttpRequestAndResponse(
						PAY_WFT_WAY, "utf8", submitParams, HttpUtility.HttpMethod.POST);
				// The HTTP call has already returned on the calling thread. Only the callback is
				// posted, so onGrRequestFinished runs on the main thread with the raw body and
				// with no transformsException call.
				doGrRequestFinished(flag,resultNew.result, pCallback,getMainLoopHandler());
	}
	
	
	/**
	 * 上传支付宝支付信息wap
	 * @throws Exception 
	 * */
	public RechargeWebJavaBean  alipayUploadWeb(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid, String placeid,String orderid,String cid) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		long time = System.currentTimeMillis();

		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);

		// 服务器提交参数
		submitParams += "sign=" + sign 
										+"&do=sdk_heepay_alipay"
										+ "&appid="+gid
										+ "&serverid="+serverid
								    		+ "&os=android"
								    		+ "&paymoney="+paymoney
								    		+"&channelid="+cid
								    		+ "&username="+username
								    		+ "&agentid="+agentid
											+ "&placeid="+ placeid
											+ "&time=" +  time
											+"&orderid="+orderid
											+"&login_flag=0";

			// HTTP请求返回
			HttpCallResult resultNew = callHttpRequestAndResponse(
					BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
			// 异常判断
	 		transformsException(resultNew);
			// Adds channelid (from cid) and login_flag=0 to the alipay fields, and parses the
			// reply into RechargeWebJavaBean. The parameter order here puts placeid before
			// orderid, unlike the other upload methods.
			return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(
						ReflectionUtils.discoverType(RechargeWebJavaBean.class), resultNew.result);
	}
	
	
	/**
	 * 上传微信支付信息

	 * */
	public RechargeWebJavaBean wechatUploadWeb(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid,String orderid, String placeid, String  cid,GrTransferInfo mTransferData) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		// Besides the payment fields, this body carries the logged-in uid, role and product fields
		// read from mTransferData by key, and device fields from PhoneModel's static values.
		// GrBaseInfo.gSessionObj and mTransferData must be non-null, or building the string throws
		// NullPointerException. Any null from getValueByKey or PhoneModel is concatenated as the
		// text "null".
		long time = System.currentTimeMillis();
		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);
		// 服务器提交参数
				submitParams += "sign=" + sign 
												+"&do=wap_xw"
												+ "&appid="+gid
												+ "&serverid="+serverid
									    		+ "&os=android"
									    		+ "&paymoney="+paymoney
									    		+"&channelid="+cid
									    		+ "&username="+username
									    		+ "&agentid="+agentid
									    		+ "&orderid="+orderid
												+ "&placeid="+ placeid
												+ "&time=" +  time
												+ "&login_flag=0"
												//玩家信息相关参数
												+ "&uid="+GrBaseInfo.gSessionObj.getUid()//用户登陆UID
												+"&role_name="+mTransferData.getValueByKey("payRoleName")//游戏角色名称
												+"&role_id="+mTransferData.getValueByKey("payRoleId")//游戏角色名称的ID
												+"&role_level="+mTransferData.getValueByKey("payRoleLevel")//角色等级
												+ "&role_create_time="+mTransferData.getValueByKey("payRoleCreateTime")
												+ "&fight="+mTransferData.getValueByKey("payRoleFight")
												+ "&role_career="+mTransferData.getValueByKey("payRoleCareer")//游戏角色职业
												+ "&role_sex="+mTransferData.getValueByKey("payRoleSex")//游戏角色性别
												+"&vip_level="+mTransferData.getValueByKey("payVipLevel")//VIP等级
												+"&remain_currency="+mTransferData.getValueByKey("payRemainCurrency")//游戏角色剩余资金
												+ "&product_id="+mTransferData.getValueByKey("payProductId")
												+ "&product_name="+mTransferData.getValueByKey("payProductName")
												+ "&product_desc="+mTransferData.getValueByKey("payProductDesc")
											+"&cp_order_id="+mTransferData.getValueByKey("payCpOrderId")//游戏订单号
											//设备信息
											+ "&device_id="+ PhoneModel.device_id
											+ "&device_model="+PhoneModel.device_model
											+ "&device_brand="+PhoneModel.device_brand
											+ "&system_version="+PhoneModel.system
							     			+ "&oaid="+PhoneModel.oaid
							     			+ "&memory="+PhoneModel.memory
							     			+ "&cpu_count="+PhoneModel.cpu_count
							     			+ "&remain_memory="+PhoneModel.remain_memory							     			

							     			+ "&cpu_name="+PhoneModel.processor_model
											+ "&cpu_max_frequency="+PhoneModel.cpu_max_frequency
											+ "&disk_size="+PhoneModel.disk_size
											+ "&remain_disk_size="+PhoneModel.remain_disk_size
											+ "&resolution="+PhoneModel.screen_resolution
											+ "&network="+PhoneModel.network
											+ "&app_version="+PhoneModel.app_version
											+ "&platform=" + "GR";

				// HTTP请求返回
				HttpCallResult resultNew = callHttpRequestAndResponse(
						BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
				// 异常判断
				transformsException(resultNew);
				// Parsed into RechargeWebJavaBean like alipayUploadWeb, but in this signature
				// orderid comes before placeid.
				return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(RechargeWebJavaBean.class), resultNew.result);
	}
	/**
	 * 上传汇付微信支付信息
	 * */
	public HeepayInfo heepayWechatUpload(String gid, String appkey, String serverid, String paymoney,
			String username, String agentid, String corpsid, String orderid, String placeid) throws Exception {
		// 提交服务器的参数
		String submitParams = "";
		long time = System.currentTimeMillis();
		// 组装sign参数
		String sign = MD5.getMD5String(String.format("<SIGN_KEY_HEAD>#%s#<SIGN_KEY_TAIL>", gid)+time);
		// 服务器提交参数
				submitParams += "sign=" + sign
												+"&do=sdk_heepay_wx"
												+ "&appid="+gid
												+ "&serverid="+serverid
									    		+ "&os=android"
									    		+ "&paymoney="+paymoney
									    		+ "&username="+username
									    		+ "&agentid="+agentid
									    		+ "&corpsid="+corpsid
												+ "&ext="+ orderid
												+ "&placeid="+ placeid
												+ "&time=" +  time;

				// HTTP请求返回
				HttpCallResult resultNew = callHttpRequestAndResponse(
						BASE_PAY_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
				// 异常判断
				transformsException(resultNew);
				// Uses the same fields as wechatUpload, again sending orderid as ext, but with
				// do=sdk_heepay_wx and the reply parsed into HeepayInfo.
				return (HeepayInfo) JsonUtility.createStrongObjectFromJSON(
							ReflectionUtils.discoverType(HeepayInfo.class), resultNew.result);
	}

	/*查询订单支付状态*/
	public void getOrderPayState(String order_id,String game_id,
			final String flag,final GrRequestCallback pCallback) {

		long time = System.currentTimeMillis();
		// This digest has its own layout: order id, time and game id concatenated in that order,
		// then a fixed salt, and the result lowercased. With order_id "A1", time 5 and game_id
		// "7", the hashed text starts "A157".
		String sign = MD5.getMD5String(order_id+time+game_id+"#<ORDER_STATE_SALT>#").toLowerCase();

		// Names the game as game_id rather than appid, and the request goes to
		// BASE_PAY_CALLBACK_URL instead of the pay URL.
		String submitParams="sign="+sign
				+"&orderid="+order_id
				+"&time="+time
				+"&game_id="+game_id;
		// HTTP请求返回
		HttpCallResult resultNew = callHttpRequestAndResponse(
				BASE_PAY_CALLBACK_URL, "utf8", submitParams, HttpUtility.HttpMethod.POST);
		// Same delivery as getWftPayWay: the raw body goes to the callback on the main looper,
		// with flag passed through unchanged.
		doGrRequestFinished(flag,resultNew.result, pCallback,getMainLoopHandler());
	}
	
	/**
	 * Wraps the callback in a Runnable on handler, so it runs on that handler's Looper. A null
	 * grRequestCallback only surfaces as a NullPointerException when the Runnable runs, not here.
	 */
	private void doGrRequestFinished(final String flag,final Object result,
			final GrRequestCallback grRequestCallback, Handler handler) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				grRequestCallback.onGrRequestFinished(flag, result);
			}
		});
	}
}
