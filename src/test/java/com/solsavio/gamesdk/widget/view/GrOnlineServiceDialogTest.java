/*
 * Opens the customer-service dialog GrKeFuDialog and checks two of its entries. The online item
 * opens a dialog whose WebView loads the service URL stored in preferences and passes app links
 * such as mqqwpa: to an activity. The QQ item, with QQ not installed, only shows a toast.
 */
package com.solsavio.gamesdk.widget.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.webkit.WebView;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.GrKeFuDialog;
import com.solsavio.gamesdk.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrOnlineServiceDialogTest {

	@Test
	public void customerServiceOpensTheServicePageAndQqOnlyWithQq() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		// The service page URL is read from preferences under solsavio_kfaddress_url.
		ImageUtils.setSharePreferences(a, "solsavio_kfaddress_url", "http://127.0.0.1:18090/kf");
		GrKeFuDialog kefu = GrKeFuDialog.getInstance(a);
		kefu.show();
		kefu.findViewById(R.id.solsavio_kefu_online_layout_dialog).performClick();
		Dialog online = ShadowDialog.getLatestDialog();
		WebView page = Ui.view(online.getWindow().getDecorView(), "solsavio_online_service_web");
		assertEquals("http://127.0.0.1:18090/kf", shadowOf(page).getLastLoadedUrl());

		// A page's app link goes to the app.
		page.getWebViewClient().shouldOverrideUrlLoading(page, "mqqwpa://im/chat?uin=1");
		// Calling the WebViewClient directly acts as the page following the link, and the started
		// activity's data is that same URI.
		assertEquals(Uri.parse("mqqwpa://im/chat?uin=1"), shadowOf(a).getNextStartedActivity().getData());
		// The left title-bar button is tapped before the QQ item is tried.
		Ui.view(online.getWindow().getDecorView(), "solsavio_dialog_title_bar_button_left").performClick();

		// Without QQ the QQ service does not open.
		kefu.findViewById(R.id.solsavio_kefu_qqonline_layout_dialog).performClick();
		// QQ is not installed in this environment, so the QQ item only shows this toast.
		assertEquals("请先安装QQ客户端", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the online-service one, so the QQ item created no dialog.
		assertSame(online, ShadowDialog.getLatestDialog());
	}
}
