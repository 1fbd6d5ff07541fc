/*
 * Adapts GRUserAdapter to the SolsavioTouTiaoSDK singleton. Construction initializes that
 * singleton with GRSDK's params, and login, logout, exit and submitExtraData each forward to the
 * matching *SDK method.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRUserAdapter;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.utils.GRArrays;
import com.gr.sdk.control.SolsavioTouTiaoSDK;

public class SDKUser extends GRUserAdapter {
    /**
     * The context argument is unused; the SDK is initialized as soon as this adapter is
     * constructed.
     */
    public SDKUser(Activity context) {
        SolsavioTouTiaoSDK.getInstance().initSDK(GRSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        SolsavioTouTiaoSDK.getInstance().loginSDK();
    }

    @Override
    public void logout() {
        SolsavioTouTiaoSDK.getInstance().logoutSDK();
    }

    @Override
    public void exit() {
        SolsavioTouTiaoSDK.getInstance().exitSDK();
    }

    @Override
    public void submitExtraData(GRUserExtraData extraData) {
        SolsavioTouTiaoSDK.getInstance().submitExtraDataSDK(extraData);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only "login", "logout" and "exit" report as supported; submitExtraData is forwarded but
        // not listed.
        return GRArrays.contain(supportedMethods, methodName);
    }

    private String[] supportedMethods = new String[] {
            "login",
            "logout",
            "exit"
    };
}
