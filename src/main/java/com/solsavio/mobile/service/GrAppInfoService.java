/*
 * Runs on the thread pool. It fills PhoneModel's static fields, then asks the server for the
 * update state using the app id, the noted game version and the SOLSAVIO_CHANNEL_KEY meta-data.
 * The state is written to preferences only when ret is 1. getAppInfoThread returns at once, so its
 * result can only be read from preferences afterwards.
 */
package com.solsavio.mobile.service;

import android.app.Activity;
import android.os.Build;

import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.base.PhoneBaseInfoHelper;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.utils.SolsaVioThreadManager;
import com.solsavio.sdk.net.model.PhoneModel;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.NetUtils;
import com.solsavio.statistics.util.ScreenUtils;
import com.solsavio.statistics.util.Util;

import org.json.JSONObject;

/**
 * Notes the device's details (PhoneModel, sent with login, pay and statistics) and asks the server
 * for this game version's update state, kept as solsavio_sdkversion_update_state (0: login may go on).
 */
public class GrAppInfoService {
	/**
	 * Used as the context on the worker thread.
	 */
	private final Activity mActivity;

	public GrAppInfoService(Activity activity) {
		mActivity = activity;
	}

	/** Notes the device's details in PhoneModel. */
	public static void notePhoneModel(Activity activity) {
		PhoneModel.app_version = CommonFunctionUtils.getSolsavioGameVersion(activity);
		// Numbers are turned into strings by concatenation; for example, 8 cores gives "8".
		PhoneModel.cpu_count = "" + PhoneBaseInfoHelper.getNumCpuCores();
		PhoneModel.cpu_max_frequency = PhoneBaseInfoHelper.getMaxCpuFreq();
		PhoneModel.device_brand = Build.MANUFACTURER;
		PhoneModel.device_id = Util.getDeviceParams(activity);
		PhoneModel.device_model = Build.MODEL;
		PhoneModel.disk_size = "" + PhoneBaseInfoHelper.getTotalInternalMemorySize();
		PhoneModel.memory = "" + PhoneBaseInfoHelper.getTotalMemory(activity);
		PhoneModel.network = NetUtils.getNetworkStateName(activity);
		PhoneModel.processor_model = PhoneBaseInfoHelper.getCpuName(activity);
		PhoneModel.remain_disk_size = "" + PhoneBaseInfoHelper.getAvailableInternalMemorySize();
		PhoneModel.remain_memory = "" + PhoneBaseInfoHelper.getAvailMemory(activity);
		PhoneModel.screen_resolution = ScreenUtils.getScreenResolution(activity);
		PhoneModel.system = Build.VERSION.RELEASE;
	}

	public void getAppInfoThread() {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
			notePhoneModel(mActivity);
			// The version sent is the one just noted, so notePhoneModel must run first.
			String version = PhoneModel.app_version;
			try {
				JSONObject info = new JSONObject(SystemService.getInstance().getAppInfo(GrBaseInfo.gAppId, version,
						Util.getStringFromMateData(mActivity, "SOLSAVIO_CHANNEL_KEY")));
				// A reply whose ret is not 1 leaves the stored state unchanged.
				if (info.optInt("ret") == 1) {
					ImageUtils.setSharePreferences(mActivity, "solsavio_sdkversion_update_state", info.optInt("update_state"));
				}
			} catch (Exception e) {
				// Network and parse errors are printed and dropped, which also leaves the stored
				// state unchanged.
				e.printStackTrace();
			}
		});
	}
}
