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
	private final Activity mActivity;

	public GrAppInfoService(Activity activity) {
		mActivity = activity;
	}

	public void getAppInfoThread() {
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(() -> {
			String version = CommonFunctionUtils.getSolsavioGameVersion(mActivity);
			PhoneModel.app_version = version;
			PhoneModel.cpu_count = "" + PhoneBaseInfoHelper.getNumCpuCores();
			PhoneModel.cpu_max_frequency = PhoneBaseInfoHelper.getMaxCpuFreq();
			PhoneModel.device_brand = Build.MANUFACTURER;
			PhoneModel.device_id = Util.getDeviceParams(mActivity);
			PhoneModel.device_model = Build.MODEL;
			PhoneModel.disk_size = "" + PhoneBaseInfoHelper.getTotalInternalMemorySize();
			PhoneModel.memory = "" + PhoneBaseInfoHelper.getTotalMemory(mActivity);
			PhoneModel.network = NetUtils.getNetworkStateName(mActivity);
			PhoneModel.processor_model = PhoneBaseInfoHelper.getCpuName(mActivity);
			PhoneModel.remain_disk_size = "" + PhoneBaseInfoHelper.getAvailableInternalMemorySize();
			PhoneModel.remain_memory = "" + PhoneBaseInfoHelper.getAvailMemory(mActivity);
			PhoneModel.screen_resolution = ScreenUtils.getScreenResolution(mActivity);
			PhoneModel.system = Build.VERSION.RELEASE;
			try {
				JSONObject info = new JSONObject(SystemService.getInstance().getAppInfo(GrBaseInfo.gAppId, version,
						Util.getStringFromMateData(mActivity, "SOLSAVIO_CHANNEL_KEY")));
				if (info.optInt("ret") == 1) {
					ImageUtils.setSharePreferences(mActivity, "solsavio_sdkversion_update_state", info.optInt("update_state"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
}
