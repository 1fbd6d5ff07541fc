package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.solsavio.gamesdk.net.net.HttpUtility;
import com.solsavio.gamesdk.net.utilss.json.JsonUtility;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/** Test helpers for the SDK's screens: a session on the stand-in, views by id name, waiting for workers. */
public final class Ui {

	/** A new account logged in on the stand-in: the login reply, as the SDK keeps its session. */
	public static <T> T session(Class<T> type) throws Exception {
		JSONObject account = new JSONObject(api("do=fastreg&appid=1001"));
		return type.cast(JsonUtility.createStrongObjectFromJSON(type, api("do=userlogin&appid=1001&uname="
				+ account.getString("uname") + "&pwd=" + account.getString("pwd"))));
	}

	public static String api(String body) throws Exception {
		PlatformServer.start();
		return HttpUtility.request("http://127.0.0.1:" + PlatformServer.PORT + "/api", "utf8", body,
				HttpUtility.HttpMethod.POST);
	}

	/** The view of that id name under root. */
	public static <T extends View> T view(View root, String id) {
		Context c = root.getContext();
		return root.findViewById(c.getResources().getIdentifier(id, "id", c.getPackageName()));
	}

	/** Runs the main looper until the condition holds, for up to 10 s. */
	public static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}
}
