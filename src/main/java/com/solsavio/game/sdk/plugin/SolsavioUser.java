/*
 * Holds the user plugin built from GR_PLUGIN_1 and forwards login, logout, exit and role data to
 * it; each forwarding call does nothing while no plugin is loaded, including before init.
 */
package com.solsavio.game.sdk.plugin;

import com.solsavio.game.sdk.GRPluginFactory;
import com.solsavio.game.sdk.GRUserAdapter;
import com.solsavio.game.sdk.GRUserExtraData;

/** Passes user calls to the channel's user plugin (type 1), when one is loaded. */
public class SolsavioUser {
	private static final SolsavioUser instance = new SolsavioUser();
	private GRUserAdapter userPlugin;

	public static SolsavioUser getInstance() {
		return instance;
	}

	/** True when a user plugin was loaded. */
	public boolean init() {
		// Each call rebuilds and replaces the plugin; GRSDK.init calls it once, behind its inited
		// guard.
		userPlugin = (GRUserAdapter) GRPluginFactory.getInstance().initPlugin(1);
		return userPlugin != null;
	}

	public boolean isSupport(String methodName) {
		// False while no plugin is loaded.
		return userPlugin != null && userPlugin.isSupportMethod(methodName);
	}

	public void login() {
		if (userPlugin != null)
			userPlugin.login();
	}

	public void logout() {
		if (userPlugin != null)
			userPlugin.logout();
	}

	public void exit() {
		if (userPlugin != null)
			userPlugin.exit();
	}

	public void submitExtraData(GRUserExtraData extraData) {
		if (userPlugin != null)
			userPlugin.submitExtraData(extraData);
	}
}
