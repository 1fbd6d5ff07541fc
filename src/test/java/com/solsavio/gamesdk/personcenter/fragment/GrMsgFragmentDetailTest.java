/*
 * Opens the message tab of GrFloatMenuDialog with a logged-in session and follows one unread
 * message. It checks the two-row list, the detail box with its HTML body, the list reloaded with
 * that row now read, and the way back to the list. Unread rows carry a fixed prefix before the
 * title, so the test tells read from unread by comparing each row's whole text.
 */
package com.solsavio.gamesdk.personcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.GrFloatMenuDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrMsgFragmentDetailTest {

	/**
	 * Rows are TextViews placed directly under the list and are read by position.
	 */
	private static String row(ViewGroup list, int i) {
		return ((TextView) list.getChildAt(i)).getText().toString();
	}

	@Test
	public void anUnreadMessageOpensAndIsListedReadThenBackGoesToTheList() throws Exception {
		StandIn.reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		// The stored account name matches the session's user name.
		ImageUtils.setSharePreferences(a, "solsavio_account", GrBaseInfo.gSessionObj.getUname());
		GrFloatMenuDialog menu = new GrFloatMenuDialog(a);
		menu.show();
		View root = menu.getWindow().getDecorView();
		Ui.view(root, "solsavio_float_menu_msg").performClick();
		ViewGroup list = Ui.view(root, "solsavio_float_menu_msg_list");
		// The list fills only after the server answers, so the test waits for both rows.
		Ui.until(() -> list.getChildCount() == 2);
		assertEquals("[未读]欢迎", row(list, 0));

		list.getChildAt(0).performClick();
		View box = Ui.view(root, "solsavio_float_menu_msg_box");
		assertEquals(View.VISIBLE, box.getVisibility());
		WebView content = Ui.view(box, "solsavio_tv_msg_content_detail");
		// The body is loaded as HTML data through loadDataWithBaseURL, not from a URL.
		assertEquals("<p>欢迎来到游戏</p>", shadowOf(content).getLastLoadDataWithBaseURL().data);
		// Marked read on the server, the list comes again; the other message stays unread.
		Ui.until(() -> "欢迎".equals(row(list, 0)));
		assertEquals("[未读]维护公告", row(list, 1));

		Ui.view(box, "solsavio_tv_msg_back_detail").performClick();
		// Back hides the detail box and makes the list's parent visible again.
		Ui.until(() -> box.getVisibility() == View.GONE && ((View) list.getParent()).getVisibility() == View.VISIBLE);
		menu.dismiss();
	}
}
