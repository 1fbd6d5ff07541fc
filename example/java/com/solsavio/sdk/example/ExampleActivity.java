/*
 * Demo game screen: builds five buttons that each call one GrConnectSDK entry, initialises the SDK
 * with itself as the callback receiver, and passes its lifecycle events to the SDK after the
 * platform's own handling. Each SDK callback is recorded in seen and printed, which lets
 * RunExample check which results arrived; onExit also finishes the activity.
 */
package com.solsavio.sdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solsavio.game.sdk.GRPayParams;
import com.solsavio.game.sdk.GRUserExtraData;
import com.solsavio.game.sdk.GrSDKCallBack;
import com.solsavio.game.sdk.connect.GrConnectSDK;
import com.solsavio.game.sdk.verify.GRToken;

import java.util.ArrayList;
import java.util.List;

/** The game's screen: inits the SDK, forwards its lifecycle and has a button for each call a game makes. */
public class ExampleActivity extends Activity implements GrSDKCallBack {
	/** The callbacks received, in order; each is printed too. */
	public final List<String> seen = new ArrayList<>();
	/**
	 * The SDK singleton, fetched once when the activity object is constructed.
	 */
	private final GrConnectSDK sdk = GrConnectSDK.getInstance();

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		// Each lambda calls the SDK on click with this activity; role() and order() build fresh
		// data objects on every click.
		button(buttons, "登录", v -> sdk.sdkLogin(this));
		button(buttons, "上报角色", v -> sdk.submitExtendData(this, role()));
		button(buttons, "支付", v -> sdk.sdkPay(this, order()));
		button(buttons, "注销", v -> sdk.sdkLogout(this));
		button(buttons, "退出", v -> sdk.sdkExit(this));
		setContentView(buttons);
		// initSDK gets this activity twice, as the context and as the GrSDKCallBack that receives
		// the results below; sdk.onCreate then gets the saved state.
		sdk.initSDK(this, this);
		sdk.onCreate(state);
	}

	/** A button labelled and tagged with text. */
	private void button(LinearLayout into, String text, View.OnClickListener click) {
		Button b = new Button(this);
		b.setText(text);
		// The tag repeats the label, so findViewWithTag with the same text finds this button, as
		// RunExample does for the login button.
		b.setTag(text);
		b.setOnClickListener(click);
		into.addView(b);
	}

	/** Role data as the game reports it on entering the game (type 3). */
	private static GRUserExtraData role() {
		GRUserExtraData role = new GRUserExtraData();
		role.setDataType(3);
		role.setRoleID("r1");
		role.setRoleName("剑客");
		role.setRoleLevel("10");
		role.setServerID("1");
		role.setServerName("一区");
		role.setGender("男");
		role.setMoneyNum("500");
		// Seconds since the epoch as text: 12345678 ms gives "12345".
		role.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
		return role;
	}

	private static GRPayParams order() {
		GRPayParams params = new GRPayParams();
		// A whole number of units; no order ID is set here.
		params.setPrice(6);
		params.setProductId("p6");
		params.setProductName("60元宝");
		params.setProductDesc("60元宝");
		params.setRoleId("r1");
		params.setRoleName("剑客");
		params.setRoleLevel("10");
		params.setServerId("1");
		params.setServerName("一区");
		params.setExtension("game-order-1");
		return params;
	}

	private void print(String callback) {
		// The list grows by one entry per callback and is never cleared.
		seen.add(callback);
		System.out.println("example: " + callback);
	}

	@Override public void onInitResult(int code) { print("onInitResult " + code); }
	@Override public void onInitUserPluginResult(int code) { print("onInitUserPluginResult " + code); }
	@Override public void onLoginResult(GRToken token) { print("onLoginResult " + token.getUserID() + " " + token.getUsername()); }
	@Override public void onLoginCancel() { print("onLoginCancel"); }
	@Override public void onLogoutResult(int code) { print("onLogoutResult " + code); }
	@Override public void onPayResult(int code) { print("onPayResult " + code); }

	@Override
	public void onExit() {
		print("onExit");
		// Closes the game screen once the SDK reports exit.
		finish();
	}

	/**
	 * Each override runs super first, then hands the same event to the SDK.
	 */
	@Override protected void onStart() { super.onStart(); sdk.onStart(); }
	@Override protected void onRestart() { super.onRestart(); sdk.onRestart(); }
	@Override protected void onResume() { super.onResume(); sdk.onResume(); }
	@Override protected void onPause() { super.onPause(); sdk.onPause(); }
	@Override protected void onStop() { super.onStop(); sdk.onStop(); }
	@Override protected void onDestroy() { super.onDestroy(); sdk.onDestroy(); }
	@Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); sdk.onNewIntent(intent); }
	@Override protected void onSaveInstanceState(Bundle out) { super.onSaveInstanceState(out); sdk.onSaveInstanceState(out); }
	@Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); sdk.onConfigurationChanged(c); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the SDK with the same codes and data.
		sdk.onActivityResult(requestCode, resultCode, data);
	}
}
