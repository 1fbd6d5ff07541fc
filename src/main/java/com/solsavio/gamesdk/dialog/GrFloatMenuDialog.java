/*
 * Runs the float button's menu. The home, gift and customer-service entries open their own
 * dialogs, the message entry fetches the message list and shows it inside this dialog, and the
 * logout entry logs out through GrControlCenter. Server replies and the message detail's signals
 * all come back through mMsgHandler. The static instance tracks the most recently constructed menu
 * and is cleared when that menu leaves its window.
 */
package com.solsavio.gamesdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsavio.gamesdk.GrControlCenter;
import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.SolsaVioCallBackListener;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.common.GrNamedDialog;
import com.solsavio.gamesdk.floatView.GrFloatView;
import com.solsavio.gamesdk.net.model.MsgFragmentJBean;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.personcenter.fragment.GrMsgFragmentDetail;
import com.solsavio.gamesdk.statistics.util.GrRUtil;
import com.solsavio.gamesdk.statistics.util.ToastUtils;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.widget.view.GrGiftDialog;
import com.solsavio.gamesdk.widget.view.GrHomeDialog;

/**
 * The float button's menu: person centre, gifts, customer service, messages and switching account.
 */
public class GrFloatMenuDialog extends GrNamedDialog {
	/**
	 * This is the what given to getMsgData, so the list reply can be told apart from 10006 and
	 * 100073.
	 */
	private static final int MSG_LIST = 10008;
	private static GrFloatMenuDialog instance;
	protected View mBack, mHome, mGift, mKefu, mMsg, mLogout;
	private ViewGroup mMsgList, mMsgBox;
	/** The message list came, a message was read (10006: the list again), back from a message (100073). */
	private final Handler mMsgHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// This runs on the main looper the handler was built with, so views may be touched
			// here whichever thread sent the message.
			if (msg.what == MSG_LIST) {
				showMsgs((MsgFragmentJBean) msg.obj);
			} else if (msg.what == 10006) {
				loadMsgs();
			} else if (msg.what == 100073) {
				page(false);
			} else {
				// Any other what, whoever sends it, ends in the network-error toast.
				ToastUtils.toastShow(getActivity(), R.string.solsavio_network_error);
			}
		}
	};

	public GrFloatMenuDialog(Activity activity) {
		super(activity, "float_menu");
		instance = this;
	}

	/** The menu last opened, null once it has closed. */
	public static GrFloatMenuDialog getInstance(Activity activity) {
		return instance;
	}

	@Override
	protected void initView(View view) {
		// view() also makes this dialog the click listener; the two message containers are looked
		// up directly and take no clicks.
		mBack = view(view, "dialog_title_bar_button_left");
		mHome = view(view, "float_menu_home");
		mGift = view(view, "float_menu_gift");
		mKefu = view(view, "float_menu_kefu");
		mMsg = view(view, "float_menu_msg");
		mMsgList = view.findViewById(GrRUtil.getId(getContext(), "solsavio_float_menu_msg_list"));
		mMsgBox = view.findViewById(GrRUtil.getId(getContext(), "solsavio_float_menu_msg_box"));
		mLogout = view(view, "float_menu_logout");
	}

	@Override
	protected void updata(View view) {
	}

	@Override
	public void onClick(View v) {
		Activity a = getActivity();
		if (v == mBack) {
			dismiss();
		} else if (v == mHome) {
			GrHomeDialog.getInstance(a).show();
		} else if (v == mGift) {
			GrGiftDialog.getInstance(a).show();
		} else if (v == mKefu) {
			GrKeFuDialog.getInstance(a).show();
		} else if (v == mMsg) {
			// The list side is shown first; rows from an earlier fetch stay until showMsgs clears
			// them.
			page(false);
			loadMsgs();
		} else if (v == mLogout) {
			logout();
		}
	}

	private void loadMsgs() {
		Activity a = getActivity();
		// This needs a logged-in session, since gSessionObj is dereferenced; the reply comes to
		// mMsgHandler as MSG_LIST.
		SystemService.getInstance().getMsgData(GrBaseInfo.gAppId, Util.getDeviceParams(a), mMsgHandler, MSG_LIST, -10000,
				GrBaseInfo.gSessionObj.getSessionid(), GrPlatform.sharedInstance().grGetAccount(a),
				GrPlatform.sharedInstance().grGetUid());
	}

	/** One row a message, the unread marked; a row opens the message in the container. */
	private void showMsgs(MsgFragmentJBean bean) {
		// The list is cleared first so that a reload after 10006 does not duplicate rows.
		mMsgList.removeAllViews();
		for (final MsgFragmentJBean.Datas m : bean.getData()) {
			TextView row = new TextView(getActivity());
			// For example, read 0 with title Notice gives the unread marker followed by Notice;
			// any other read value shows the title alone.
			row.setText((m.getRead() == 0 ? "[未读]" : "") + m.getTitle());
			row.setPadding(0, 24, 0, 24);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GrMsgFragmentDetail detail = GrMsgFragmentDetail.getInstance(getActivity());
					mMsgBox.addView(detail);
					page(true);
					// The same handler goes in twice, so both of the detail's handler arguments
					// report back to this menu.
					detail.addData(m, mMsgHandler, mMsgHandler);
				}
			});
			mMsgList.addView(row);
		}
	}

	/** Shows the message list, or the message in the container. */
	private void page(boolean detail) {
		((View) mMsgList.getParent()).setVisibility(detail ? View.GONE : View.VISIBLE);
		mMsgBox.setVisibility(detail ? View.VISIBLE : View.GONE);
	}

	/** Logs out; the game hears it as a logout of its login listener. */
	protected void logout() {
		GrControlCenter.getInstance().logout(getActivity(), new SolsaVioCallBackListener.OnCallbackListener() {
			@Override
			public void callback(int code) {
				// This runs when logout reports back, after this dialog was already dismissed
				// below.
				GrFloatView.getInstance().onDestroyFloatView();
				if (SolsaVioCallBackListener.mOnLoginProcessListener != null) {
					SolsaVioCallBackListener.mOnLoginProcessListener.finishLogoutProcess(code);
				}
			}
		});
		dismiss();
	}

	@Override
	public void onDetachedFromWindow() {
		// A newer menu constructed in the meantime keeps its instance.
		if (instance == this) {
			instance = null;
		}
		super.onDetachedFromWindow();
	}
}
