/*
 * Runs the same real-name check against two forced real-name dialogs, the gamesdk GrFcmDialog and
 * the mobile one. They differ in their view-id prefix, their session and resource classes, and the
 * facade that holds the handler. The helper fills in a name and an id ending in a letter and
 * expects the server's refusal toast. It then enters a valid id, which reports one message to the
 * handler and closes the dialog. A second dialog opens prefilled with the masked id and reports
 * again. Each test then checks that the session's fcm value became "1".
 */
package com.solsavio.gamesdk.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.mobile.GrAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandIn;
import standin.Ui;

/** Both stacks' forced real-name dialogs, reporting to the anti-addiction handler their facade keeps. */
@RunWith(RobolectricTestRunner.class)
public class GrFcmDialogTest {
	/**
	 * Each handler message is recorded as what:arg1, so the list shows both the report kind and
	 * the status.
	 */
	private final List<String> reports = new ArrayList<>();
	/**
	 * The handler runs on the main looper and appends to reports there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), m -> reports.add(m.what + ":" + m.arg1));
	private Activity activity;

	@Before
	public void init() throws Exception {
		StandIn.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** A malformed id is refused by the server; an adult's passes, reports status 2 and is offered masked next time. */
	private void verify(Callable<Dialog> open, String prefix) throws Exception {
		Dialog dialog = open.call();
		dialog.show();
		((TextView) Ui.view(dialog.getWindow().getDecorView(), prefix + "_realname_edit")).setText("张三");
		TextView id = Ui.view(dialog.getWindow().getDecorView(), prefix + "_idCard");
		// Eighteen characters with a letter at the end, which the server refuses with a toast.
		id.setText("11010119900101123A");
		Ui.view(dialog.getWindow().getDecorView(), prefix + "_fcm_confirm_btn").performClick();
		Ui.until(() -> "身份证号码有误".equals(ShadowToast.getTextOfLatestToast()));

		id.setText("110101199001011234");
		Ui.view(dialog.getWindow().getDecorView(), prefix + "_fcm_confirm_btn").performClick();
		Ui.until(() -> !reports.isEmpty());
		// Exactly one report, with what 100202 and arg1 2.
		assertEquals("[100202:2]", reports.toString());
		assertFalse(dialog.isShowing());

		Dialog next = open.call();
		next.show();
		assertEquals("张三", ((TextView) Ui.view(next.getWindow().getDecorView(), prefix + "_realname_edit")).getText().toString());
		// The reopened dialog prefills the name and a masked id, and confirming it sends a second
		// report without retyping anything.
		assertEquals("110101**********23", ((TextView) Ui.view(next.getWindow().getDecorView(), prefix + "_idCard")).getText().toString());
		Ui.view(next.getWindow().getDecorView(), prefix + "_fcm_confirm_btn").performClick();
		Ui.until(() -> reports.size() == 2);
		assertEquals("[100202:2, 100202:2]", reports.toString());
	}

	@Test
	public void gamesdk() throws Exception {
		// The gamesdk stack uses its own resource init, session class and GrPlatform facade.
		com.solsavio.gamesdk.base.R.init(activity);
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		GrPlatform.sharedInstance().grSetFcmHandler(handler);
		verify(() -> GrFcmDialog.getInstance(activity, 1), "solsavio");
		assertEquals("1", GrBaseInfo.gSessionObj.getFcm());
	}

	@Test
	public void mobile() throws Exception {
		// The mobile stack uses its own resource init, base info and session class, and registers
		// the handler through GrAPI.
		com.solsavio.mobile.base.R.init(activity);
		com.solsavio.mobile.status.GrBaseInfo.gAppId = "1001";
		com.solsavio.mobile.status.GrBaseInfo.gSessionObj = Ui.session(com.solsavio.sdk.net.model.LoginReturn.class);
		GrAPI.getInstance().grSetFcmHandler(handler);
		verify(() -> com.solsavio.mobile.widget.view.GrFcmDialog.getInstance(activity, 1), "gr");
		assertEquals("1", com.solsavio.mobile.status.GrBaseInfo.gSessionObj.getFcm());
	}
}
