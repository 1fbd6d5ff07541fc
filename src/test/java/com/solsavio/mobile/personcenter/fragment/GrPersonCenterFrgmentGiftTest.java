package com.solsavio.mobile.personcenter.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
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
	public void theGiftDialogListsTheGiftsAndAGiftShowsItsUse() throws Exception {
		StandIn.reset();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		R.init(a);
		GrBaseInfo.gAppId = "1001";
		GrBaseInfo.gChannelId = "67";
		GrBaseInfo.gSessionObj = Ui.session(LoginReturn.class);
		GrGiftDialog gifts = GrGiftDialog.getInstance(a);
		gifts.show();
		ViewGroup box = gifts.findViewById(R.id.gr_personcenter_fragment);
		Ui.until(() -> box.getChildCount() > 0);
		ViewGroup list = Ui.view(box, "solsavio_gift_list");
		assertEquals("新手礼包\n剩余：99  截止日期：2030-12-31", ((TextView) list.getChildAt(0)).getText().toString());

		list.getChildAt(0).performClick();
		Dialog use = ShadowDialog.getLatestDialog();
		assertEquals("元宝x100，铜钱x10000\n在游戏设置中输入礼包码兑换",
				Ui.<TextView>view(use.getWindow().getDecorView(), "solsavio_tip_text").getText().toString());
	}
}
