/*
 * Claims a gift from the gift dialog's list using a platform session and checks that the code
 * reaches the clipboard. The session comes from a new account through Ui.session, and the other
 * package's session is nulled. The test checks the list's two rows, opens a gift's detail and goes
 * back, then asks for the code. The tip dialog shows the gift name and code, the gift dialog
 * closes, and OK copies the code.
 */
package com.solsavio.mobile.personcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavio.mobile.base.R;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.mobile.widget.view.GrGiftDialog;
import com.solsavio.sdk.net.model.LoginReturn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrPersonCenterFrgmentGiftTest {

	@Test
	public void aGiftOfTheListIsClaimedWithThePlatformSession() throws Exception {
		StandIn.reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		// The channel path's session is empty on this path.
		com.solsavio.gamesdk.net.status.GrBaseInfo.gSessionObj = null;
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gChannelId = "67";
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		GrGiftDialog gifts = GrGiftDialog.getInstance(a);
		gifts.show();
		ViewGroup box = gifts.findViewById(R.id.gr_personcenter_fragment);
		// The fragment's views arrive only after its request completes, so the test waits for the
		// box to have children before looking up the list.
		Ui.until(() -> box.getChildCount() > 0);
		ViewGroup list = Ui.view(box, "solsavio_gift_list");
		// The row at index 1 is the gift used throughout, its text giving the name, then the
		// remaining count and end date on a second line.
		assertEquals(2, list.getChildCount());
		assertEquals("至尊礼包\n剩余：10  截止日期：2030-12-31", ((TextView) list.getChildAt(1)).getText().toString());

		list.getChildAt(1).performClick();
		assertEquals("至尊礼包", Ui.<TextView>view(box, "solsavio_tv_gift_name_detail").getText().toString());
		Ui.view(box, "solsavio_tv_back_detail").performClick();
		// Going back from the detail must restore the same list view with its two rows.
		Ui.until(() -> Ui.view(box, "solsavio_gift_list") == list && list.getChildCount() == 2);

		list.getChildAt(1).performClick();
		Ui.view(box, "solsavio_btn_lookforgamecode").performClick();
		Dialog claim = ShadowDialog.getLatestDialog();
		TextView text = Ui.view(claim.getWindow().getDecorView(), "solsavio_tip_text");
		// The claim text gains a line break once the code arrives; stripping the name and label
		// prefix leaves just the code.
		Ui.until(() -> text.getText().toString().contains("\n"));
		assertFalse(gifts.isShowing());
		String code = text.getText().toString().replace("至尊礼包\n礼包码：", "");
		assertTrue(code, code.startsWith("GIFT-"));
		Ui.view(claim.getWindow().getDecorView(), "solsavio_tip_ok").performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// OK is expected to have put exactly that code on the clipboard.
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
