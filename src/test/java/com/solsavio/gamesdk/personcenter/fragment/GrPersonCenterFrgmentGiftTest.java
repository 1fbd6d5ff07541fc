/*
 * Walks the gift flow in GrGiftDialog. The list loads into the person-centre container, the first
 * gift's page opens, and its claim button raises GrGetGiftCodeDialog and closes the gift dialog.
 * The claim text is the gift name, a newline, then either the server's refusal or a label followed
 * by the code. A session the server does not know gets the refusal; a known one gets a code
 * starting GIFT- that ok copies to the clipboard.
 */
package com.solsavio.gamesdk.personcenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.common.GrGetGiftCodeDialog;
import com.solsavio.gamesdk.net.model.LoginReturn;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.net.utilss.json.JsonUtility;
import com.solsavio.gamesdk.widget.view.GrGiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIn;
import standin.Ui;

@RunWith(RobolectricTestRunner.class)
public class GrPersonCenterFrgmentGiftTest {

	/** Opens the gift list, the first gift's page and its claim; returns the claim once answered. */
	private static Dialog claim(Activity a) throws Exception {
		// getInstance is called again on each claim, so the second claim reopens the gift dialog
		// that the first one closed.
		GrGiftDialog gifts = GrGiftDialog.getInstance(a);
		gifts.show();
		ViewGroup box = gifts.findViewById(R.id.solsavio_personcenter_fragment);
		// The container stays empty until the gift list arrives from the server.
		Ui.until(() -> box.getChildCount() > 0);
		ViewGroup list = Ui.view(box, "solsavio_gift_list");
		assertTrue(((TextView) list.getChildAt(0)).getText().toString().startsWith("新手礼包"));
		list.getChildAt(0).performClick();
		box.findViewById(R.id.solsavio_btn_lookforgamecode).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof GrGetGiftCodeDialog);
		// The wait ends only once the text holds a newline, the separator between the gift name
		// and the server's answer.
		Ui.until(() -> text(code).contains("\n"));
		assertFalse(gifts.isShowing());
		return code;
	}

	private static String text(Dialog d) {
		return Ui.<TextView>view(d.getWindow().getDecorView(), "solsavio_tip_text").getText().toString();
	}

	@Test
	public void aGiftFromTheListIsClaimedAndItsCodeCopied() throws Exception {
		StandIn.reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		GrBaseInfo.gAppId = "1001";
		// A session the server does not know gets its refusal shown.
		GrBaseInfo.gSessionObj = (LoginReturn) JsonUtility.createStrongObjectFromJSON(LoginReturn.class,
				"{\"uname\":\"nobody\",\"sessionid\":\"S0\"}");
		// A session object parsed from JSON with a made-up session id gets the refusal text after
		// the gift name.
		assertEquals("新手礼包\n登录已失效", text(claim(a)));

		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		Dialog claim = claim(a);
		// Stripping the gift name and label leaves only the code, so a text ending in GIFT-xxx
		// yields GIFT-xxx.
		String code = text(claim).replace("新手礼包\n礼包码：", "");
		assertTrue(code, code.startsWith("GIFT-"));
		Ui.view(claim.getWindow().getDecorView(), "solsavio_tip_ok").performClick();
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		// Tapping ok puts the code in as the clipboard's first item.
		assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
