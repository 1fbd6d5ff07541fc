/*
 * Shows the gift list in a content area sized to the screen. updata asks the server for gift data
 * and names mGiftHandler as the target, with 10007 and -10000 as the codes; on 10007 the handler
 * fills the area from GrPersonCenterFrgmentGift. The fragment reuses the same handler to go back
 * (100072), store new data (10016) or close both the floating menu and this dialog (100071).
 * getInstance hands out one static instance, cleared on dismiss and on detach, so a closed dialog
 * is rebuilt on the next call.
 */
package com.solsavio.mobile.widget.view;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsavio.mobile.GrAPI;
import com.solsavio.mobile.base.GrSmallDialog;
import com.solsavio.mobile.base.R;
import com.solsavio.mobile.dialog.GrFloatMenuDialog;
import com.solsavio.mobile.log.Log;
import com.solsavio.mobile.personcenter.fragment.GrPersonCenterFrgmentGift;
import com.solsavio.mobile.status.GrBaseInfo;
import com.solsavio.sdk.net.model.GiftFragmentJBean;
import com.solsavio.sdk.net.service.SystemService;
import com.solsavio.statistics.util.Util;

public class GrGiftDialog extends GrSmallDialog {

	private ImageView mLogo;
	private ImageView mBackBtn;
	private ImageView mCloseBtn;
	/**
	 * Filled by setViewSize, which initView calls before applying it to mFragment.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	private RelativeLayout mFragment;
	private static final String TAG = "GrGiftDialog";
	private static GrGiftDialog instance;
	private LinearLayout mProgressBar;
	private ImageView mLogoBg;
	/**
	 * Latest gift data from 10007 or 10016, reused when 100072 rebuilds the fragment.
	 */
	private GiftFragmentJBean mGiftData;
	private int mLastWhat;

	public GrGiftDialog(Activity activity) {
		super(activity);
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gr_gift, null);
		Log.i(TAG, "onCreateView");
		return view;
	}

	/**
	 * Every message while the dialog shows, including the -10000 passed to getGiftData, swaps the
	 * progress bar for the content area before the switch.
	 */
	private Handler mGiftHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A reply that arrives after the dialog closed is dropped.
			if (!isShowing()) {
				return;
			}
			mFragment.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mLastWhat = msg.what;
			switch (msg.what) {

			case 10007:
				mGiftData = (GiftFragmentJBean) msg.obj;
				GrPersonCenterFrgmentGift.getInstance(getActivity())
						.addDataToFragment(mGiftData, mGiftHandler,
								getActivity(), mFragment);
				// Old children are removed before the filled fragment view is added, so repeated
				// replies leave only one copy in the area.
				mFragment.removeAllViews();
				mFragment.addView(GrPersonCenterFrgmentGift
						.getInstance(getActivity()));
				break;

			case 100071:
				// 第一步关闭浮点框
				if (GrFloatMenuDialog.getInstance(getActivity()) != null)
					GrFloatMenuDialog.getInstance(getActivity()).dismiss();
				// 第二步关闭礼包页面
				if (instance != null) {
					instance.dismiss();
				}
				break;

			case 100072:
				GrPersonCenterFrgmentGift.getInstance(getActivity())
						.backToFragment(mGiftData, mGiftHandler, getActivity(),
								mFragment);
				mFragment.removeAllViews();
				mFragment.addView(GrPersonCenterFrgmentGift
						.getInstance(getActivity()));
				break;
			case 10016:
				mGiftData = (GiftFragmentJBean) msg.obj;
				break;

			default:
				break;
			}

		}

	};

	@Override
	public void dismiss() {
		// Pending messages are dropped, so a late reply cannot rebuild content after the dialog
		// closes.
		mGiftHandler.removeCallbacksAndMessages(null);
		instance = null;
		super.dismiss();
	}

	public static GrGiftDialog getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrGiftDialog(activity);
		}
		return instance;
	}

	@Override
	protected void initView(View view) {

		Display defaultDisplay = getWindow().getWindowManager()
				.getDefaultDisplay();
		Point p = new Point();
		defaultDisplay.getSize(p);
		// Landscape uses a box as wide as the screen height and 7/10 of it tall, so 1920x1080
		// gives 1080x756. Portrait fills the width at 9/20 of the height, so 1080x1920 gives a
		// height of 864.
		if (p.x > p.y) {
			/** 横屏 */
			setViewSize(new RelativeLayout.LayoutParams(p.y, p.y * 7 / 10));
		} else {
			/** 竖屏 */
			setViewSize(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					p.y * 9 / 20));
		}

		mLogo = (ImageView) view.findViewById(R.id.gr_dialog_title_bar_button);
		mBackBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_left);
		mCloseBtn = (ImageView) view
				.findViewById(R.id.gr_dialog_title_bar_button_right);
		mLogoBg = (ImageView) view.findViewById(R.id.gr_gift_part_logo);
		mProgressBar = (LinearLayout) view
				.findViewById(R.id.gr_ll_login_progress);
		mFragment = (RelativeLayout) view
				.findViewById(R.id.gr_personcenter_fragment);
		// Relies on setViewSize above having chosen the size for this orientation.
		mFragment.setLayoutParams(mLayoutParams);
		GrPersonCenterFrgmentGift.getInstance(getActivity());
		// The progress bar stays until the first handler message that arrives while the dialog is
		// showing replaces it with the content area.
		mProgressBar.setVisibility(View.VISIBLE);

		mCloseBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		mCloseBtn.setOnClickListener(this);
	}

	@Override
	protected void updata(View view) {
		if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
			mLogo.setImageResource(R.drawable.gr_login_logo_tab);
			mLogoBg.setVisibility(View.GONE);
		}
		// Sent on every updata; the handler receives the reply and ignores it if the dialog has
		// closed in the meantime.
		SystemService.getInstance().getGiftData(GrBaseInfo.gAppId,
				Util.getDeviceParams(getActivity()), mGiftHandler,
				10007, -10000,
				GrBaseInfo.gSessionObj.getSessionid(),
				GrAPI.getInstance().grGetAccount(getActivity()),
				GrAPI.getInstance().grGetUid(), GrBaseInfo.gChannelId);
	}

	@Override
	public void onDetachedFromWindow() {
		instance = null;
		super.onDetachedFromWindow();
	}

	@Override
	public void onStart() {
		onStart(0.9, 0.9);
	}

	public void setViewSize(ViewGroup.LayoutParams layoutParams) {
		this.mLayoutParams = layoutParams;
		Log.i(TAG, "setViewSize");
	}

	@Override
	public void onClick(View v) {
		// Closes through the static instance, so the button has no effect once instance has been
		// cleared.
		if (v == mCloseBtn && instance != null) {
			instance.dismiss();
		}
	}

	@Override
	public void show() {
		super.show();
		GrAPI.getInstance().grUploadSDKBehavior(getActivity(),32);
	}

}
