/*
 * A template for a channel SDK, in which each public *SDK method logs and delegates to an abstract
 * hook the subclass implements. initSDK passes params to getParams and then runs init. loginSDK
 * registers a token callback that leads to getTokenSuccess. If not yet initialized it runs init;
 * if initialized and the network is up, it moves to StateLogin and calls login. Only StateLogin is
 * set here, so the subclass must advance state to StateInited and StateLogined for isInited and
 * isLogined to report them.
 */
package com.gr.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.solsavio.game.sdk.GRAddNewCallBack;
import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRSDK;
import com.solsavio.game.sdk.GRSDKParams;
import com.solsavio.game.sdk.GRSDKTools;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.gamesdk.custom.GrProgressDialog;

public abstract class BaseSDK {
    protected SDKState state;
    private boolean loginAfterInit;
    private GrProgressDialog loadingDialog = null;

    public BaseSDK() {
        state = SDKState.StateDefault;
    }

    /**
     * Declaration order matters because the checks compare ordinals: StateLogin (3) counts as
     * inited since 3 >= StateInited (2), but not as logined (4).
     */
    public enum SDKState {
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined

    }

    private void parseSDKParams(GRSDKParams params) {
        Log.i("solsavio", "f get params");
        getParams(params);
    }

    protected abstract void getParams(GRSDKParams params);

    public void initSDK(GRSDKParams params) {
        parseSDKParams(params);
        Log.i("solsavio", "f init sdk");
        init();
        // The flag is read only here, after init() returns, so a login requested before
        // initialization runs on the next initSDK call.
        if (loginAfterInit) {
            loginSDK();
        }
    }

    protected abstract void init();

    public void loginSDK() {
        Log.i("solsavio", "f login sdk");
        GRSDK.getInstance().setTokenCallBack(new GRAddNewCallBack.GetTokenData() {
            @Override
            public void onGetTokenData() {
                Log.i("solsavio", "f gettoken success");
                getTokenSuccess();
            }
        });
        if (!isInited()) {
            loginAfterInit = true;
            init();
        } else {
            // With no network the call returns without calling login and the state stays
            // unchanged.
            if (GRSDKTools.isNetworkAvailable(GRSDK.getInstance().getContext())) {
                state = SDKState.StateLogin;
                login();
            }
        }
    }

    protected abstract void getTokenSuccess();

    protected abstract void login();

    public void logoutSDK() {
        Log.i("solsavio", "f logout sdk");
        logout();
    }

    protected abstract void logout();

    public void exitSDK() {
        Log.i("solsavio", "f exit sdk");
        exit();
    }

    protected abstract void exit();

    public void submitExtraDataSDK(GRUserExtraData extraData) {
        Log.i("solsavio", "f submitExtraData sdk");
        submitExtraData(extraData);
    }

    protected abstract void submitExtraData(GRUserExtraData extraData);

    public void paySDK(GRPayParams params) {
        Log.i("solsavio", "f pay sdk");
        pay(params);
    }

    protected abstract void pay(GRPayParams params);


    private boolean isInited() {

        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    protected void showProgressDialog(final Activity context, final String title) {

        // Only one dialog exists at a time: a call while one is present does nothing, and its
        // title is ignored.
        if (loadingDialog == null) {

            loadingDialog = new GrProgressDialog(context, android.R.style.Theme_Dialog, title);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            loadingDialog.show();
        }
    }

    protected void hideProgressDialog(Activity context) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that the next showProgressDialog builds a new dialog.
            loadingDialog = null;
        }

    }

}
