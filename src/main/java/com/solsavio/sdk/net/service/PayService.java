/*
 * Builds signed form bodies for the payment and platform endpoints and sends them as POST requests
 * through callHttpRequestAndResponse, inherited from BaseService. The alipay, wechat, heepay and
 * Upmp upload methods combine caller arguments, role and product fields from GRPayParams and
 * GRUserExtraData, and the static PhoneModel device fields. They check the reply with
 * transformsException and parse it into RechargeWebJavaBean or HeepayInfo. The void methods do not
 * parse the reply. They hand its raw text, a request-type tag and the shared main-looper Handler
 * to GrRequestSend. One shared instance and that Handler are held in static fields.
 */
package com.solsavio.sdk.net.service;

import android.os.Handler;
import android.os.Looper;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.mobile.log.Log;
import com.solsavio.sdk.net.GrRequestCallback;
import com.solsavio.sdk.net.HttpCallResult;
import com.solsavio.sdk.net.HttpUtility;
import com.solsavio.sdk.net.model.HeepayInfo;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.model.RechargeWebJavaBean;
import com.solsavio.sdk.net.utilss.GrRequestSend;
import com.solsavio.sdk.net.utilss.MD5;
import com.solsavio.sdk.net.utilss.json.JsonUtility;
import com.solsavio.sdk.net.utilss.reflection.ReflectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayService extends BaseService {
	/**
	 * Handler on the main looper, shared by every callback-style method; set either by getInstance
	 * or lazily by getMainLoopHandler.
	 */
	private static Handler mMainLoopHandler;
	private static PayService mInstance;

	/**
	 * Creates the single instance on first use, and on that same call replaces mMainLoopHandler
	 * with a fresh main-looper Handler; later calls return the stored instance unchanged.
	 */
	public static PayService getInstance() {
		if (mInstance == null) {
			mInstance = new PayService();
			mMainLoopHandler = new Handler(Looper.getMainLooper());
		}

		return mInstance;
	}
	
	/**
	 * Creates the Handler if getInstance has not set it yet, so the callback methods get a
	 * non-null Handler whichever path set up the class.
	 */
	public static Handler getMainLoopHandler() {
		if (mMainLoopHandler == null)
			mMainLoopHandler = new Handler(Looper.getMainLooper());

		return mMainLoopHandler;
	}

	/** A text value for the form bodies below: encoded, null sent as "null". */
	private static String form(String value) throws UnsupportedEncodingException {
		// String.valueOf turns null into the text "null" before encoding, so a missing value is
		// sent as that word rather than dropped; spaces become '+', so "Sword Hall" is sent as
		// "Sword+Hall".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public RechargeWebJavaBean alipayUpload(String appid, String os, String serverid, String paymoney, String uid, String uname, String agentid, String placeid, String orderid, GRUserExtraData grUserExtraData, GRPayParams grPayParams, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		// The sign is the MD5 of the keyed text plus the millisecond time, and the same time value
		// is sent as the time field. Example: appid "100" and time 1234 hash
		// "SIGN_KEY_PREFIX#100#SIGN_KEY_SUFFIX1234".
		String md5Key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid);
		String sign = MD5.getMD5String(md5Key + time);

		String role_career = grUserExtraData.getProfession();//角色职业
		String role_create_time = grUserExtraData.getRoleCreateTime();
		String productName = grPayParams.getProductName();
		String productDesc = grPayParams.getProductDesc();
		String productId = grPayParams.getProductId();

		// The device values are read from static PhoneModel fields at call time, so whatever
		// PhoneModel holds at that moment is what gets sent.
		String device_id = PhoneModel.device_id;
		String system = PhoneModel.system;
		String device_model = PhoneModel.device_model;
		String memory = PhoneModel.memory;
		String cpu_count = PhoneModel.cpu_count;
		String remain_memory = PhoneModel.remain_memory;
		String processor_model = PhoneModel.processor_model;
		String cpu_max_frequency = PhoneModel.cpu_max_frequency;
		String disk_size = PhoneModel.disk_size;
		String remain_disk_size = PhoneModel.remain_disk_size;
		String device_brand = PhoneModel.device_brand;
		String screen_resolution = PhoneModel.screen_resolution;
		String network = PhoneModel.network;
		String app_version = PhoneModel.app_version;
		String oaid= PhoneModel.oaid;

		String role_sex_str = grUserExtraData.getGender();
		int role_sex = 0;
		// Maps the gender text to a number: "男" gives 1, "女" gives 2, and any other text gives 0.
		// A null gender throws NullPointerException from equals.
		if(role_sex_str.equals("男")){
			role_sex = 1;
		}else if(role_sex_str.equals("女")){
			role_sex = 2;
		}else {
			role_sex = 0;
		}

		// Only the server name, role name, career, product name, product description and extension
		// go through form(). Every other value is appended as-is, so it must not contain '&', '='
		// or spaces, or it would split or corrupt the body.
		StringBuilder alipayUploadParams = new StringBuilder();
		alipayUploadParams.append("sign=").append(sign).append(
				"&do=sdk_heepay_alipay").append("&appid=").append(appid)
				.append("&serverid=").append(serverid).append("&os=android&paymoney=")
				.append(paymoney).append("&channelid=").append(channelID).append(
				"&username=").append(uname).append("&agentid=").append(
				agentid).append("&placeid=").append(placeid).append("&time=")
				.append(time).append("&orderid=").append(orderid).append(
				"&login_flag=1").append("&remark_id=").append("0")
				.append("&server_name=").append(form(grPayParams.getServerName()))
				.append("&uid=").append(uid).append("&role_name=").append(form(grPayParams.getRoleName()))
				.append("&role_id=").append(grPayParams.getRoleId()).append("&role_level=").append(grPayParams.getRoleLevel())
				.append("&role_create_time=").append(role_create_time).append("&fight=").append(grUserExtraData.getPower())
				.append("&role_career=").append(form(role_career)).append("&role_sex=").append(role_sex).append("&vip_level=")
				.append(grPayParams.getVip())
				.append("&remain_currency=").append(grUserExtraData.getMoneyNum())
				.append("&product_id=").append(productId)
				.append("&product_name=").append(form(productName))
				.append("&product_desc=").append(form(productDesc))
				.append("&cp_order_id=").append(form(grPayParams.getExtension()))
				.append("&device_id=").append(device_id)
				.append("&device_model=").append(device_model)
				.append("&device_brand=").append(device_brand)
				.append("&system_version=").append(system)
				.append("&oaid=").append(oaid)
				.append("&memory=").append(memory)
				.append("&cpu_count=").append(cpu_count)
				.append("&remain_memory=").append(remain_memory)
				.append("&cpu_name=").append(processor_model)
				.append("&cpu_max_frequency=").append(cpu_max_frequency)
				.append("&disk_size=").append(disk_size)
				.append("&remain_disk_size=").append(remain_disk_size)
				.append("&resolution=").append(screen_resolution)
				.append("&network=").append(network)
				.append("&app_version=").append(app_version)
				.append("&platform=GR");

		Log.i("solsavio", "alipayUpload---parameter : " + alipayUploadParams);
		// The reply is checked by transformsException before parsing. Anything thrown there or by
		// the JSON parse reaches the caller through throws Exception.
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", alipayUploadParams.toString(), HttpUtility.HttpMethod.POST);
		Log.i("solsavio", "alipayUpload--result.result : " + result.result);
		transformsException(result);
		// discoverType hands the target class to JsonUtility, which builds the typed object from
		// the reply text; the cast matches the class passed in.
		return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), result.result);
	}

	/**
	 * Builds the same body as alipayUpload, except do=wap_xw, no remark_id field, and orderid
	 * placed before placeid. Note that the orderid and placeid parameters also come in the
	 * opposite order from alipayUpload's signature.
	 */
	public RechargeWebJavaBean wechatUpload(String appid, String os, String serverid, String paymoney, String uid, String uname, String agentid, String orderid, String placeid,  GRUserExtraData grUserExtraData, GRPayParams grPayParams, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		String md5Key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid);
		String sign = MD5.getMD5String(md5Key + time);

		String role_career = grUserExtraData.getProfession();//角色职业
		String role_create_time = grUserExtraData.getRoleCreateTime();
		String productName = grPayParams.getProductName();
		String productDesc = grPayParams.getProductDesc();
		String productId = grPayParams.getProductId();

		String device_id = PhoneModel.device_id;
		String system = PhoneModel.system;
		String device_model = PhoneModel.device_model;
		String memory = PhoneModel.memory;
		String cpu_count = PhoneModel.cpu_count;
		String remain_memory = PhoneModel.remain_memory;
		String processor_model = PhoneModel.processor_model;
		String cpu_max_frequency = PhoneModel.cpu_max_frequency;
		String disk_size = PhoneModel.disk_size;
		String remain_disk_size = PhoneModel.remain_disk_size;
		String device_brand = PhoneModel.device_brand;
		String screen_resolution = PhoneModel.screen_resolution;
		String network = PhoneModel.network;
		String app_version = PhoneModel.app_version;
		String oaid= PhoneModel.oaid;

		String role_sex_str = grUserExtraData.getGender();
		int role_sex = 0;
		if(role_sex_str.equals("男")){
			role_sex = 1;
		}else if(role_sex_str.equals("女")){
			role_sex = 2;
		}else {
			role_sex = 0;
		}

		StringBuilder wechatUploadParams = new StringBuilder();
		wechatUploadParams.append("sign=").append(sign).append(
				"&do=wap_xw").append("&appid=").append(appid)
				.append("&serverid=").append(serverid).append("&os=android&paymoney=")
				.append(paymoney).append("&channelid=").append(channelID).append(
				"&username=").append(uname).append("&agentid=").append(
				agentid).append("&orderid=").append(orderid)
				.append("&placeid=").append(placeid).append("&time=")
				.append(time).append(
				"&login_flag=1").append("&server_name=").append(form(grPayParams.getServerName()))
				.append("&uid=").append(uid).append("&role_name=").append(form(grPayParams.getRoleName()))
				.append("&role_id=").append(grPayParams.getRoleId()).append("&role_level=").append(grPayParams.getRoleLevel())
				.append("&role_create_time=").append(role_create_time).append("&fight=").append(grUserExtraData.getPower())
				.append("&role_career=").append(form(role_career)).append("&role_sex=").append(role_sex).append("&vip_level=")
				.append(grPayParams.getVip())
				.append("&remain_currency=").append(grUserExtraData.getMoneyNum())
				.append("&product_id=").append(productId)
				.append("&product_name=").append(form(productName))
				.append("&product_desc=").append(form(productDesc))
				.append("&cp_order_id=").append(form(grPayParams.getExtension()))
				.append("&device_id=").append(device_id)
				.append("&device_model=").append(device_model)
				.append("&device_brand=").append(device_brand)
				.append("&system_version=").append(system)
				.append("&oaid=").append(oaid)
				.append("&memory=").append(memory)
				.append("&cpu_count=").append(cpu_count)
				.append("&remain_memory=").append(remain_memory)
				.append("&cpu_name=").append(processor_model)
				.append("&cpu_max_frequency=").append(cpu_max_frequency)
				.append("&disk_size=").append(disk_size)
				.append("&remain_disk_size=").append(remain_disk_size)
				.append("&resolution=").append(screen_resolution)
				.append("&network=").append(network)
				.append("&app_version=").append(app_version)
				.append("&platform=GR");

		Log.i("solsavio", "parameter : " + wechatUploadParams);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", wechatUploadParams.toString(), HttpUtility.HttpMethod.POST);
		transformsException(result);
		return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), result.result);
	}

	/**
	 * Sends a short body with no role, product or device fields. corpsid and ext are appended
	 * unencoded, and the reply is parsed into HeepayInfo instead of RechargeWebJavaBean.
	 */
	public HeepayInfo heepayWechatUpload(String appid, String os, String serverid, String paymoney, String uname, String agentid, String corpsid, String ext, String placeid, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		String md5Key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid);
		String sign = MD5.getMD5String(md5Key + time);

		StringBuilder wechatUploadParams = new StringBuilder();
		wechatUploadParams.append("sign=").append(sign).append(
				"&do=sdk_heepay_wx").append("&appid=").append(appid)
				.append("&serverid=").append(serverid).append("&os=android&paymoney=")
				.append(paymoney).append("&channelid=").append(channelID).append(
				"&username=").append(uname).append("&agentid=").append(
				agentid).append("&corpsid=").append(corpsid).append("&ext=").append(ext)
				.append("&placeid=").append(placeid).append("&time=")
				.append(time);

		Log.i("solsavio", "parameter : " + wechatUploadParams);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", wechatUploadParams.toString(), HttpUtility.HttpMethod.POST);
		transformsException(result);
		return (HeepayInfo) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HeepayInfo.class), result.result);
	}

	/**
	 * Sends a short body like heepayWechatUpload, but uses do=heepay_upmp, includes orderid, and
	 * parses the reply into RechargeWebJavaBean.
	 */
	public RechargeWebJavaBean UpmpUpload(String appid, String os, String serverid, String paymoney, String uname, String agentid, String orderid, String placeid, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		String md5Key = String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", appid);
		String sign = MD5.getMD5String(md5Key + time);

		StringBuilder upmpUploadParams = new StringBuilder();
		upmpUploadParams.append("sign=").append(sign).append(
				"&do=heepay_upmp").append("&appid=").append(appid)
				.append("&serverid=").append(serverid).append("&os=android&paymoney=")
				.append(paymoney).append("&channelid=").append(channelID).append(
				"&username=").append(uname).append("&agentid=")
				.append(agentid).append("&placeid=").append(placeid).append("&time=")
				.append(time).append("&orderid=").append(orderid);

		Log.i("solsavio", "UpmpUpload--parameter : " + upmpUploadParams);
		HttpCallResult result = callHttpRequestAndResponse(BASE_PAY_URL, "utf8", upmpUploadParams.toString(), HttpUtility.HttpMethod.POST);
		Log.i("solsavio", "UpmpUpload--result.result : " + result.result);
		transformsException(result);
		return (RechargeWebJavaBean) JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RechargeWebJavaBean.class), result.result);
	}

	public String getWftPayWay(String orderId) {
		long time = System.currentTimeMillis();
		StringBuilder wftPayWayParams = new StringBuilder();
		// Here orderId fills the keyed text instead of an appid. The body carries only sign and
		// do, so orderId reaches the server only through the hash.
		wftPayWayParams.append("sign=").append(MD5.getMD5String(String.format("SIGN_KEY_PREFIX#%s#SIGN_KEY_SUFFIX", orderId) + time)).append("&do=wft_wx");
		// Returns the raw reply text without calling transformsException or parsing it, and
		// declares no checked exception.
		return callHttpRequestAndResponse(PAY_WFT_WAY, "utf8", wftPayWayParams.toString(), HttpUtility.HttpMethod.POST).result;
	}

	public void getThirdOrderId(String appID, String secretKey, String channelID, String extension, String version, String agentId, String siteId, String reqType, GrRequestCallback callback) {
		Log.i("solsavio", "---getThirdOrderId--- : ");
		StringBuilder getOrderParams = new StringBuilder();
		try {
			// The sign covers appID, channelID and the raw extension followed by secretKey.
			// secretKey itself is never put in the body, while extension is sent URL-encoded.
			// Example: appID "1", channelID "2", extension "x", secretKey "k" hash
			// "appID=1channelID=2extension=xk".
			getOrderParams.append("sign=").append(
					MD5.getMD5String("appID="+appID+"channelID="+channelID+"extension="+extension+secretKey))
					.append("&appID=").append(appID).append("&channelID=")
					.append(channelID).append("&extension=")
					.append(URLEncoder.encode(extension, "UTF-8"))
					.append("&version=").append(version)
					.append("&platform=").append("GR")
					.append("&os=").append("android")
					.append("&device_model=").append(PhoneModel.device_model)
					.append("&device_brand=").append(PhoneModel.device_brand)
					.append("&system_version=").append(PhoneModel.system)
					.append("&oaid=").append(PhoneModel.oaid)
					.append("&memory=").append(PhoneModel.memory)
					.append("&remain_memory=").append(PhoneModel.remain_memory)
					.append("&cpu_name=").append(PhoneModel.processor_model)
					.append("&cpu_count=").append(PhoneModel.cpu_count)
					.append("&cpu_max_frequency=").append(PhoneModel.cpu_max_frequency)
					.append("&disk_size=").append(PhoneModel.disk_size)
					.append("&remain_disk_size=").append(PhoneModel.remain_disk_size)
					.append("&resolution=").append(PhoneModel.screen_resolution)
					.append("&network=").append(PhoneModel.network)
					.append("&remark_id=").append("0")
					.append("&user_name=").append(GRSDK.getInstance().getUToken().getUsername())
					.append("&agent_id=").append(agentId)
					.append("&site_id=").append(siteId)
					.append("&game_version=").append(version);
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 encoding fails, the callback still gets a completion, with a null result,
			// and no request is sent.
			e.printStackTrace();
			GrRequestSend.doGrRequestFinished(reqType, null, callback, getMainLoopHandler());
			return;
		}
		// The reply is not checked by transformsException; its raw text goes straight to
		// GrRequestSend, so the callback handles any error text itself.
		HttpCallResult httpCallResult = callHttpRequestAndResponse(GETORDER_URL, "utf8", getOrderParams.toString(), HttpUtility.HttpMethod.POST);
		GrRequestSend.doGrRequestFinished(reqType, httpCallResult.result, callback, getMainLoopHandler());

	}

	public String getOrderId(String thirdorderid, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		// thirdorderid is appended directly after an '&', so it must already be one or more
		// key=value pairs in form-body format. The sign covers only the fixed key text and the
		// millisecond time.
		String patamer = "sign="+MD5.getMD5String("SIGN_KEY_PREFIX#"+"%s"+"#SIGN_KEY_SUFFIX" + time)+"&time="+time+"&do=getorderid&"+thirdorderid+"&channelID="+channelID;
		HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", patamer, HttpUtility.HttpMethod.POST);
		transformsException(result);
		return result.result;
	}

	public int getPayResult(String orderid, String channelID) throws Exception {
		long time = System.currentTimeMillis();
		String patamer = "sign="+MD5.getMD5String("SIGN_KEY_PREFIX#"+"%s"+"#SIGN_KEY_SUFFIX" + time)+"&time="+time+"&do=getorderresult&orderid="+orderid+"&channelID="+channelID;
		HttpCallResult result = callHttpRequestAndResponse(BASE_URL, "utf8", patamer, HttpUtility.HttpMethod.POST);
		transformsException(result);
		// The reply must be a plain integer; any other text makes parseInt throw
		// NumberFormatException, which reaches the caller.
		int status = Integer.parseInt(result.result);
		return status;
	}

	public void getOrderPayState(String str, String gameid, String reqType, GrRequestCallback grRequestCallback) {
		Log.i("solsavio", "---getOrderPayState--- : ");
		long time = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder();
		// The sign hashes order id, time, game id and the salt, in that order, and lowercases the
		// hex. Example: order "A1", time 1234, game "9" hash "A11234" + "9#SIGN_SALT#".
		sb.append("sign=").append(MD5.getMD5String(str + time + gameid + "#SIGN_SALT#").toLowerCase()).append("&orderid=").append(str).append("&time=").append(time).append("&game_id=").append(gameid);
		HttpCallResult httpCallResult = callHttpRequestAndResponse(BASE_PAY_CALLBACK_URL, "utf8", sb.toString(), HttpUtility.HttpMethod.POST);
		GrRequestSend.doGrRequestFinished(reqType, httpCallResult.result, grRequestCallback, getMainLoopHandler());
	}

	public void getChargePlatformFlag(String appid, String os, String uname, String agentid, String siteid, String channelkey, String gameVersion, String loginFlag, String reqType, GrRequestCallback grRequestCallback) {
		// Uses seconds, not milliseconds. The sign is MD5 of appid + time + os, so appid "7", time
		// 1234 and os "android" hash "71234android". os is sent as the platform field.
		long time = System.currentTimeMillis() / 1000;
		String md5Key = appid;
		String sign = MD5.getMD5String(md5Key + time + os);

		StringBuilder chargePlatformFlagParams = new StringBuilder();
		chargePlatformFlagParams.append("sign=").append(sign).append(
				"&do=pay").append("&appid=").append(appid)
				.append("&platform=").append(os).append("&time=").append(time)
				.append("&uname=").append(uname).append(
				"&agent_id=").append(agentid).append("&site_id=")
				.append(siteid).append("&channelkey=").append(channelkey)
				.append("&gameVersion=").append(gameVersion)
				.append("&login_flag=").append(loginFlag);
		HttpCallResult httpCallResult = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", chargePlatformFlagParams.toString(), HttpUtility.HttpMethod.POST);
		// Raw reply text goes to GrRequestSend without transformsException; the callback receives
		// it together with reqType.
		GrRequestSend.doGrRequestFinished(reqType, httpCallResult.result, grRequestCallback, getMainLoopHandler());
	}

	//获取平台渠道标识
	public void getLoginPlatformFlag(String appid, String os, String agentid, String siteid, String channelkey, String gameVersion, String reqType, GrRequestCallback grRequestCallback) {
		// Uses the same seconds-based appid + time + os sign as getChargePlatformFlag, with
		// do=login. It sends no uname or login_flag fields.
		long time = System.currentTimeMillis() / 1000;
		String md5Key = appid;
		String sign = MD5.getMD5String(md5Key + time + os);

		StringBuilder loginPlatformFlagParams = new StringBuilder();
		loginPlatformFlagParams.append("sign=").append(sign).append(
				"&do=login").append("&appid=").append(appid)
				.append("&platform=").append(os).append("&time=").append(time).append(
				"&agent_id=").append(agentid).append("&site_id=")
				.append(siteid).append("&channelkey=").append(channelkey)
				.append("&gameVersion=").append(gameVersion);

		Log.i("solsavio", "parameter : " + loginPlatformFlagParams);

		HttpCallResult httpCallResult = callHttpRequestAndResponse(BASE_PLATFORMSTATE, "utf8", loginPlatformFlagParams.toString(), HttpUtility.HttpMethod.POST);
		// As with the other callback methods, the result goes to GrRequestSend together with the
		// shared main-looper Handler.
		GrRequestSend.doGrRequestFinished(reqType, httpCallResult.result, grRequestCallback, getMainLoopHandler());
	}
}
