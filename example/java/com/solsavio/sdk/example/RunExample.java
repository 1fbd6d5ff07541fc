/*
 * Robolectric test that builds ExampleActivity under ExampleApplication and passes Ui.until two
 * checks: first that the user-plugin init code was recorded, then, after clicking the login
 * button, that the newest dialog is the expected login class and is showing.
 */
package com.solsavio.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.Ui;

/**
 * Runs the example game under Robolectric (its host here) on the platform server stand-in: init, then the
 * login button up to the login screen. -Dplatform=1 (default) the platform's own login, 0 the channel's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class RunExample {
	/**
	 * Read once per JVM; any value other than "1" takes the channel path.
	 */
	private static final String PLATFORM = System.getProperty("platform", "1");

	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.reset();
		StandIn.config("platform=" + PLATFORM);
	}

	@Test
	public void initAndLoginScreen() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ExampleActivity game = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Platform 1 expects 34, no user plugin loaded; any other value expects 33.
		Ui.until(() -> game.seen.contains("onInitUserPluginResult " + (PLATFORM.equals("1") ? 34 : 33)));
		// Found by the tag ExampleActivity sets from the button label.
		game.getWindow().getDecorView().findViewWithTag("登录").performClick();
		Class<?> login = PLATFORM.equals("1") ? com.solsavio.mobile.dialog.GrLoginDialog.class
				: com.solsavio.gamesdk.dialog.GrLoginDialog.class;
		Ui.until(() -> {
			Dialog shown = ShadowDialog.getLatestDialog();
			return login.isInstance(shown) && shown.isShowing();
		});
		System.out.println("example: login screen " + login.getName() + " after " + game.seen);
	}
}
