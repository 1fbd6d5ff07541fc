package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsavio.gamesdk.dialog.common.GrNamedDialog;
import com.solsavio.gamesdk.utils.ImageUtils;

/**
 * The online customer-service page: type 2 the QQ service, the others the platform's service address.
 * A link the page opens in an app (such as a QQ chat) goes to that app.
 */
public class GrOnlineServiceDialog extends GrNamedDialog {
	private final int mType;
	private View mBack;

	public GrOnlineServiceDialog(Activity activity, int type) {
		super(activity, "online_service");
		mType = type;
	}

	@Override
	public void onStart() {
		onStart(0.9, 0.9);
	}

	@Override
	protected void initView(View view) {
		mBack = view(view, "dialog_title_bar_button_left");
	}

	@Override
	protected void updata(View view) {
		WebView web = view(view, "online_service_web");
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView w, String url) {
				if (url.startsWith("http")) {
					return false;
				}
				try {
					getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		web.loadUrl(ImageUtils.getStringKeyForValue(getActivity(),
				mType == 2 ? "solsavio_kfqqaddress_url" : "solsavio_kfaddress_url"));
	}

	@Override
	public void onClick(View v) {
		if (v == mBack) {
			dismiss();
		}
	}
}
