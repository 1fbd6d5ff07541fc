/*
 * Displays one message's HTML body in a WebView and marks an unread message as read on the server.
 * Like the gift detail view, it keeps one static instance per Activity and detaches it from any
 * old parent on each getInstance. bindLayout binds and configures the WebView and the back button.
 * addData needs that binding first: it loads the content and, when the message's read flag is 0,
 * asks SystemService to report it read.
 */
package com.solsavio.gamesdk.personcenter.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrLinearLayout;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.net.model.MsgFragmentJBean;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.Constants;

public class GrMsgFragmentDetail extends GrLinearLayout {
	/**
	 * Cached instance, rebuilt when a different Activity is passed.
	 */
	private static GrMsgFragmentDetail mGrMsgFragmentDetail;

	private WebView mMsgContent;
	private Activity mActivity;
	private Handler mMsgHandler;
	private Button mMsgBack;

	/**
	 * Receives the back message. It is set only by addData, so the back button needs addData to
	 * have run first.
	 */
	private Handler mPersonHandler;
	private MsgFragmentJBean.Datas mData;

	@SuppressLint("NewApi")
	public GrMsgFragmentDetail(Activity context) {
		super(context);
		mActivity = context;
	}

	public static GrMsgFragmentDetail getInstance(Activity context) {
		if (mGrMsgFragmentDetail == null || mGrMsgFragmentDetail.getContext() != context) {
			mGrMsgFragmentDetail = new GrMsgFragmentDetail(context);
		}
		if (mGrMsgFragmentDetail.getParent() != null) {
			ViewGroup parent = (ViewGroup) mGrMsgFragmentDetail.getParent();
			parent.removeAllViews();
		}
		return mGrMsgFragmentDetail;
	}

	public void addData(MsgFragmentJBean.Datas data, Handler handler, Handler pHandler) {
		mMsgHandler = handler;
		mPersonHandler = pHandler;
		mData = data;
		// A null base URL loads the HTML as inline data. mMsgContent is null until bindLayout has
		// run, so calling addData earlier throws.
		mMsgContent.loadDataWithBaseURL(null,
				mData.getContent(), "text/html", "utf-8", null);
		// Only read == 0 triggers the mark-read request, which gets mMsgHandler with
		// HANDLER_MSGUPDATA and HANDLER_ERROR as its codes. GrBaseInfo.gSessionObj must be
		// non-null here.
		if (mData.getRead() == 0) {
			SystemService.getInstance().getMsgIsAlreadyRead(GrBaseInfo.gAppId,
					Util.getDeviceParams(getContext()), mMsgHandler,
					Constants.HANDLER_MSGUPDATA,
					Constants.HANDLER_ERROR,
					GrBaseInfo.gSessionObj.getSessionid(), mData.getId(),
					GrPlatform.sharedInstance().grGetAccount(mActivity),
					GrPlatform.sharedInstance().grGetUid());
		}

	}

	@Override
	protected View bindLayout(LayoutInflater inflater) {
		@SuppressLint("InflateParams")
		View mRootView = inflater.inflate(R.layout.solsavio_msg_fragment_detail,
				null);
		findId(mRootView);
		// Configures the WebView as soon as it is bound, before any content is loaded.
		setDataToView();
		return mRootView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setDataToView() {
		// Colour 0 is fully transparent, so the layout background shows behind the page.
		mMsgContent.setBackgroundColor(0);
		mMsgContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mMsgContent.getSettings().setCacheMode(0);
		mMsgContent.getSettings().setJavaScriptEnabled(true);//js
		
		
		mMsgContent.getSettings().setUseWideViewPort(true);
		mMsgContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mMsgContent.getSettings().setLoadWithOverviewMode(true);
		
		mMsgContent.requestFocus();

		mMsgContent.setVerticalScrollBarEnabled(true);
		// Text zoom is a percentage, so 200 renders page text at double size.
		mMsgContent.getSettings().setTextZoom(200);
		
		mMsgBack.setText("返回");
		mMsgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPersonHandler.sendEmptyMessage(Constants.HANDLER_MSG_DETAIL_BACK);
			}
		});
	}

	private void findId(View view) {
		mMsgContent = (WebView) view
				.findViewById(R.id.solsavio_tv_msg_content_detail);
		mMsgBack = (Button) view.findViewById(R.id.solsavio_tv_msg_back_detail);
	}
}
