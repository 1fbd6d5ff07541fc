/*
 * Shows a message dialog titled with the gift's name that, once shown, claims the gift's code off
 * the UI thread and appends the server's answer under the message. A successful claim stores the
 * code, and confirming copies it to the clipboard before the dialog closes.
 */
package com.solsavio.gamesdk.dialog.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.SolsaVioThreadManager;

import org.json.JSONObject;

/** Claims the gift for the logged-in account and shows its code; confirming copies the code. */
public class GrGetGiftCodeDialog extends GrInterceptDialog {
	private final GiftFragmentJBean.GiftDatas mGift;
	/** Whether the gift dialog is the platform path's (mobile): it claims with that path's service, app id and session. */
	private final boolean mPlatform;
	private String mCode;

	/** The handler is the gift dialog's that the detail page is in. */
	public GrGetGiftCodeDialog(Activity activity, GiftFragmentJBean.GiftDatas gift, Handler handler) {
		super(activity, gift.getName());
		mGift = gift;
		// Anonymous handlers count too: a class named com.solsavio.mobile.X$1 starts with the
		// prefix and selects the platform path.
		mPlatform = handler.getClass().getName().startsWith("com.solsavio.mobile.");
	}

	@Override
	protected void updata(View view) {
		super.updata(view);
		// This runs on the pool because a blocking HTTP call on the main thread would throw
		// NetworkOnMainThreadException.
		SolsaVioThreadManager.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				String text;
				try {
					SystemService service = mPlatform ? com.solsavio.sdk.net.service.SystemService.getInstance()
							: SystemService.getInstance();
					JSONObject reply = new JSONObject(service.getGiftCode(mPlatform
							? com.solsavio.mobile.status.GrBaseInfo.gAppId : GrBaseInfo.gAppId,
							mGift.getId(), Util.getDeviceParams(getContext())));
					// The server's msg stays the shown text for any ret other than 1.
					text = reply.optString("msg");
					if (reply.optInt("ret") == 1) {
						// A ret 1 reply without a code throws here and shows the network-error
						// text instead.
						mCode = reply.getString("code");
						text = "礼包码：" + mCode;
					}
				} catch (Exception e) {
					text = getContext().getString(R.string.solsavio_network_error);
				}
				final String shown = mMsg + "\n" + text;
				mText.post(new Runnable() {
					@Override
					public void run() {
						mText.setText(shown);
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		// mCode stays null until a claim succeeds, so confirming earlier, or after a failure, only
		// closes the dialog.
		if (v == mOk && mCode != null) {
			((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("code", mCode));
			ToastUtils.toastShow(getContext(), "礼包码已复制");
		}
		// Called last so the copy and the toast happen before dismiss.
		super.onClick(v);
	}
}
