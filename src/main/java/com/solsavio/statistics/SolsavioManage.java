package com.solsavio.statistics;

import android.app.Activity;

import com.solsavio.mobile.base.CommonFunctionUtils;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.service.SystemService;

/** Platform statistics. */
public class SolsavioManage {
	private static final SolsavioManage instance = new SolsavioManage();

	public static SolsavioManage getInstance() {
		return instance;
	}

	/** Reports the game's start on this device, with its agent and site, once the platform is known. */
	public void activateGame(Activity activity) {
		SystemService.getInstance().activate(GrBaseInfo.gAppId, CommonFunctionUtils.getAgentId(activity), CommonFunctionUtils.getSiteId(activity));
	}
}
