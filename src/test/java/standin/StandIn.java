package standin;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The platform server stand-in for tests: started once, then reached over HTTP only. */
public final class StandIn {
	public static final String URL = "http://127.0.0.1:" + PlatformServer.PORT;

	/** Starts the stand-in if needed and clears its state. */
	public static void reset() throws IOException {
		PlatformServer.start();
		get("/test/reset");
	}

	/** Sets stand-in settings, e.g. "platform=0&payresult=1". */
	public static void config(String query) throws IOException {
		get("/test/config?" + query);
	}

	public static void markPaid(String orderId) throws IOException {
		get("/test/markpaid?orderid=" + orderId);
	}

	/** The requests received since the reset, one a line: path, do, parameters. */
	public static String log() throws IOException {
		return get("/test/log");
	}

	/** Points the app's platform server setting (SOLSAVIO_SERVER_URL) elsewhere for the running test. */
	public static void serverAt(String url) {
		Context app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("SOLSAVIO_SERVER_URL", url);
	}

	private static String get(String path) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(URL + path).openConnection();
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}
}
