package com.solsavio.gamesdk.personcenter.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.gamesdk.base.GrLinearLayout;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;
import com.solsavio.gamesdk.statistics.util.GrRUtil;

/** The gift list of the gift dialog; a gift opens its detail page in the dialog's container. */
public class GrPersonCenterFrgmentGift extends GrLinearLayout {
	private static GrPersonCenterFrgmentGift instance;
	private LinearLayout mList;

	public GrPersonCenterFrgmentGift(Context context) {
		super(context);
	}

	/** The one list, taken off the container it was in (the gift dialog adds it again). */
	public static GrPersonCenterFrgmentGift getInstance(Activity activity) {
		if (instance == null) {
			instance = new GrPersonCenterFrgmentGift(activity);
		}
		return detach(instance);
	}

	protected static <T extends View> T detach(T view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeAllViews();
		}
		return view;
	}

	@Override
	protected View bindLayout(LayoutInflater inflater) {
		View root = inflater.inflate(GrRUtil.getLayout(getContext(), "solsavio_gift_list"), null);
		mList = root.findViewById(GrRUtil.getId(getContext(), "solsavio_gift_list"));
		return root;
	}

	public void addDataToFragment(GiftFragmentJBean bean, final Handler handler, final Activity activity,
			final RelativeLayout container) {
		mList.removeAllViews();
		// The dialog goes back to the list with the data it kept, none if no list had come.
		if (bean == null || bean.getData() == null) {
			return;
		}
		for (final GiftFragmentJBean.GiftDatas gift : bean.getData()) {
			TextView row = new TextView(activity);
			row.setText(gift.getName() + "\n剩余：" + gift.getNum() + "  截止日期：" + gift.getE_date());
			row.setPadding(0, 24, 0, 24);
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(gift, handler, activity, container);
				}
			});
			mList.addView(row);
		}
	}

	public void backToFragment(GiftFragmentJBean bean, Handler handler, Activity activity, RelativeLayout container) {
		addDataToFragment(bean, handler, activity, container);
	}

	/** The gift's detail page, in the dialog's container. */
	protected void open(GiftFragmentJBean.GiftDatas gift, Handler handler, Activity activity, RelativeLayout container) {
		container.removeAllViews();
		container.addView(GrGiftFragmentDetail.getInstance(activity).addDataToFragment(gift, null, 0, handler, activity));
	}
}
