/*
 * Shows one gift's details in a reusable layout kept as a single static instance per Activity.
 * Callers obtain it with getInstance, then call addDataToFragment with the gift bean, icon, gift
 * type and a Handler. The data is stored in static fields and copied into the views that
 * bindLayout binds. Both buttons respond only by sending message codes to that Handler, so
 * addDataToFragment must run before either is tapped.
 */
package com.solsavio.gamesdk.personcenter.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GrLinearLayout;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.common.GrGetGiftCodeDialog;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;
import com.solsavio.gamesdk.utils.Constants;

public class GrGiftFragmentDetail extends GrLinearLayout {
	/**
	 * Cached instance, replaced whenever getInstance receives a different Activity from the one it
	 * was built with.
	 */
	private static GrGiftFragmentDetail mGrGiftFragmentDetail;

	private Handler mPersonHandler;

	private TextView mGiftName;
	private TextView mGiftSurplusNum;
	private TextView mGiftDeadLine;
	private TextView mGiftContent;
	private TextView mTv_GetGift;
	private Button mBtn_LookCode;
	private Button mBtn_Back;

	private ImageView mGiftGameIcon;

	/**
	 * Static, so the gift shown is shared by every instance, including one that getInstance
	 * creates later.
	 */
	private static GiftFragmentJBean.GiftDatas mGiftDatas;
	private static Bitmap mBitmap;
	private static int mGiftType;
	private Activity mActivity;

	public GrGiftFragmentDetail(Activity context) {
		super(context);
		mActivity = context;
	}

	public static GrGiftFragmentDetail getInstance(Activity context) {
		// A reference comparison: a new Activity object, even for the same screen, yields a new
		// view.
		if (mGrGiftFragmentDetail == null || mGrGiftFragmentDetail.getContext() != context) {
			mGrGiftFragmentDetail = new GrGiftFragmentDetail(context);
		}
		// Detaching lets the caller add the view to a new container. removeAllViews also removes
		// any siblings in the old parent.
		if (mGrGiftFragmentDetail.getParent() != null) {
			ViewGroup parent = (ViewGroup) mGrGiftFragmentDetail.getParent();
			parent.removeAllViews();
		}
		return mGrGiftFragmentDetail;
	}

	public GrGiftFragmentDetail addDataToFragment(GiftFragmentJBean.GiftDatas bean, Bitmap bit,
			int type, Handler pHandler, Activity activity) {
		mBitmap = bit;
		mGiftDatas = bean;
		mGiftType = type;
		mPersonHandler = pHandler;
		mActivity = activity;
		setDataToView();
		// Returns getInstance(activity), which is a different object from this one if activity is
		// not the context this view was built with. Only this object had setDataToView applied.
		return getInstance(activity);
	}

	@Override
	protected View bindLayout(LayoutInflater inflater) {
		View mRootView = inflater
				.inflate(R.layout.solsavio_gift_fragment_detail, null);
		findId(mRootView);
		return mRootView;
	}

	private void setDataToView() {
		// Does nothing until bindLayout has run findId, because the views are null before that.
		if (mGiftDatas != null) {
			if (mGiftGameIcon != null) {
				// Gift type 1001 hides the view-code button; any other value shows it.
				if (mGiftType == 1001) {
					mBtn_LookCode.setVisibility(View.GONE);
				} else {
					mBtn_LookCode.setVisibility(View.VISIBLE);
				}
				mGiftName.setText(mGiftDatas.getName());
				mGiftSurplusNum.setText(mGiftDatas.getNum());
				mGiftDeadLine.setText("截止日期：" + mGiftDatas.getE_date());
				// The three tab characters indent the start of the text.
				mGiftContent.setText("\t\t\t" + mGiftDatas.getContent());
				mTv_GetGift.setText("\t\t\t" + mGiftDatas.getUsage());
				mGiftGameIcon.setImageBitmap(mBitmap);
			}
		}

	}

	private void findId(View view) {
		mGiftName = (TextView) view
				.findViewById(R.id.solsavio_tv_gift_name_detail);
		mGiftSurplusNum = (TextView) view
				.findViewById(R.id.solsavio_tv_gift_surplus_detail);
		mGiftDeadLine = (TextView) view
				.findViewById(R.id.solsavio_tv_gift_deadline_detail);
		mGiftContent = (TextView) view
				.findViewById(R.id.solsavio_tv_gift_content_detail);
		mTv_GetGift = (TextView) view
				.findViewById(R.id.solsavio_tv_gift_getgift_detail);

		mBtn_LookCode = (Button) view
				.findViewById(R.id.solsavio_btn_lookforgamecode);
		// Visible by default; setDataToView may hide it for type 1001.
		mBtn_LookCode.setVisibility(View.VISIBLE);
		mBtn_LookCode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GrGetGiftCodeDialog getGiftCodeDialog = new GrGetGiftCodeDialog(
						mActivity, mGiftDatas, mPersonHandler);
				getGiftCodeDialog.show();
				// The dialog is shown first, then the Handler is told to close the gift screen.
				// mPersonHandler must already be set by addDataToFragment, or this throws.
				mPersonHandler.sendEmptyMessage(Constants.HANDLER_GIFT_CLOSE);
			}
		});

		mBtn_Back = (Button) view.findViewById(R.id.solsavio_tv_back_detail);
		mBtn_Back.setText("返回上一页");
		mBtn_Back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPersonHandler.sendEmptyMessage(Constants.HANDLER_GIFT_DETAIL_BACK);
			}
		});

		mGiftGameIcon = (ImageView) view
				.findViewById(R.id.solsavio_gift_gameicon_detail);
	}

}
