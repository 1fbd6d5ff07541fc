package com.gr.sdk.addictioncheck;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.solsavio.game.sdk.GRSDK;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.GrControlCenter;
import com.solsavio.mobile.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The anti-addiction check after login, from the session's fcm value ("1" adult, "-1" minor, else
 * unverified) and a minor's play time, kept per account and day in preferences. Codes to the
 * listener: 1 a minor outside 8:00-22:00; 2 / 3 a minor at the day's limit (3 h on Saturday and
 * Sunday, 1.5 h on other days); 4 an unverified player, who gets the forced real-name dialog
 * (100201) FCM_DELAY seconds later. Timers run on the main looper.
 */
public class GrAddictionCheckTask {
	public interface AddictionListener {
		void addiction(int code);
	}

	private static final long TICK = 60;
	private static final long FCM_DELAY = 180;
	private static final GrAddictionCheckTask instance = new GrAddictionCheckTask();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private AddictionListener listener;
	private int platformFlag;

	/** Adds a minute of play and checks again. */
	private final Runnable buzzer = new Runnable() {
		@Override
		public void run() {
			String key = playKey();
			ImageUtils.setSharePreferences(activity, key, ImageUtils.getIntKeyForValue(activity, key) + (int) TICK);
			checkMinor();
		}
	};

	/** Still unverified: the forced real-name dialog; verified meanwhile: the whole check again. */
	private final Runnable force = new Runnable() {
		@Override
		public void run() {
			String fcm = fcm();
			if ("1".equals(fcm) || "-1".equals(fcm)) {
				start();
				return;
			}
			Handler h = platformFlag == 0 ? GrPlatform.sharedInstance().getFcmHandler() : GrAPI.getInstance().getFcmHandler();
			if (h != null) {
				h.sendEmptyMessage(100201);
			}
		}
	};

	public static GrAddictionCheckTask getInstance() {
		return instance;
	}

	/** type: the login platform, 0 channel (gamesdk stack), 1 GR platform (mobile stack). */
	public void start(Activity activity, AddictionListener listener, int type) {
		this.activity = activity;
		this.listener = listener;
		platformFlag = type;
		start();
	}

	public int getPlatformFlag() {
		return platformFlag;
	}

	/** Cancels the timers and checks the player again. */
	public void start() {
		handler.removeCallbacksAndMessages(null);
		String fcm = fcm();
		if ("-1".equals(fcm)) {
			checkMinor();
		} else if (!"1".equals(fcm)) {
			listener.addiction(4);
			startFcm(FCM_DELAY);
		}
	}

	/** Re-arms the forced real-name timer: t seconds. */
	public void startFcm(long t) {
		handler.removeCallbacks(force);
		handler.postDelayed(force, t * 1000);
	}

	/** Stops counting play time; the time played so far stays stored. */
	public void pauseBuzzerTimer() {
		handler.removeCallbacks(buzzer);
	}

	private void checkMinor() {
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int day = now.get(Calendar.DAY_OF_WEEK);
		boolean weekend = day == Calendar.SATURDAY || day == Calendar.SUNDAY;
		if (hour < 8 || hour >= 22) {
			listener.addiction(1);
		} else if (ImageUtils.getIntKeyForValue(activity, playKey()) >= (weekend ? 3 * 3600 : 5400)) {
			listener.addiction(weekend ? 2 : 3);
		} else {
			handler.postDelayed(buzzer, TICK * 1000);
		}
	}

	private String fcm() {
		return platformFlag == 0 ? com.solsavio.gamesdk.GrControlCenter.getInstance().getFcm()
				: GrControlCenter.getInstance().getFcm();
	}

	private String playKey() {
		return "gr_fcm_played_" + GRSDK.getInstance().getUToken().getUsername() + "_"
				+ new SimpleDateFormat("yyyyMMdd", Locale.US).format(Calendar.getInstance().getTime());
	}
}
