/*
 * Shows the gift list in a dialog: updata requests gift data through SystemService, and replies
 * come back as messages on mGiftHandler, which swaps the gift fragment view into the mFragment
 * container. The list view is the shared GrPersonCenterFrgmentGift instance, which is given this
 * handler and so can post refresh, detail-back and close messages back here. initView sizes the
 * container from the screen, and one shared instance is kept in a static field that both dismiss
 * and window detach clear.
 */
package com.solsavio.gamesdk.widget.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solsavio.gamesdk.GrPlatform;
import com.solsavio.gamesdk.base.GrSmallDialog;
import com.solsavio.gamesdk.base.R;
import com.solsavio.gamesdk.dialog.GrFloatMenuDialog;
import com.solsavio.gamesdk.log.Log;
import com.solsavio.gamesdk.net.model.GiftFragmentJBean;
import com.solsavio.gamesdk.net.service.SystemService;
import com.solsavio.gamesdk.net.status.GrBaseInfo;
import com.solsavio.gamesdk.personcenter.fragment.GrPersonCenterFrgmentGift;
import com.solsavio.gamesdk.statistics.util.Util;
import com.solsavio.gamesdk.utils.Constants;

public class GrGiftDialog extends GrSmallDialog {
    // 标识TAG
    private static final String TAG = "GrGiftDialog";
    private static GrGiftDialog instance = null;


    private ImageView mLogo, mBackBtn, mCloseBtn, mLogoBg;
    private RelativeLayout mFragment;
    private ViewGroup.LayoutParams mLayoutParams;
    private LinearLayout mProgressBar;
    private GiftFragmentJBean mGiftData;
    private int mLastWhat;
    /**
     * SDK 信息回调数据处理
     */
    private Handler mGiftHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that arrives after the dialog closed is dropped.
            if (!isShowing()) {
                return;
            }
            // Every message, including an error code with no case below, hides the spinner and
            // shows the container.
            mFragment.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mLastWhat = msg.what;
            switch (msg.what) {
                // Fresh gift data fills the shared fragment, which then replaces whatever the
                // container held.
                case Constants.HANDLER_GIFT:
                    mGiftData = (GiftFragmentJBean) msg.obj;
                    GrPersonCenterFrgmentGift.getInstance(getActivity()).addDataToFragment(mGiftData, mGiftHandler, getActivity(), mFragment);
                    mFragment.removeAllViews();
                    mFragment.addView(GrPersonCenterFrgmentGift.getInstance(getActivity()));
                    break;
                case Constants.HANDLER_AFTERGETGIFTREFRESH:
                    // Only stores the latest data so a later detail-back rebuilds the list from
                    // it; nothing is redrawn now.
                    mGiftData = (GiftFragmentJBean) msg.obj;
                    break;
                case Constants.HANDLER_GIFT_CLOSE:
                    // Closing from the gift view also closes the float menu dialog when its
                    // getInstance returns one.
                    if (GrFloatMenuDialog.getInstance(getActivity()) != null) {
                        GrFloatMenuDialog.getInstance(getActivity()).dismiss();
                    }
                    if (null != instance) {
                        instance.dismiss();
                    }
                    break;
                case Constants.HANDLER_GIFT_DETAIL_BACK:
                    // Returns from a detail view to the list, using the last stored mGiftData.
                    GrPersonCenterFrgmentGift.getInstance(getActivity()).backToFragment(mGiftData, mGiftHandler, getActivity(), mFragment);
                    mFragment.removeAllViews();
                    mFragment.addView(GrPersonCenterFrgmentGift.getInstance(getActivity()));
                    break;
            }
        }
    };

    @Override
    public void onStart() {
        onStart(0.9, 0.9);
    }

    public GrGiftDialog(Activity activity) {
        super(activity);
    }

    public static GrGiftDialog getInstance(Activity activity) {
        if (instance == null) {
            instance = new GrGiftDialog(activity);
        }
        return instance;
    }

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.solsavio_gift, null);
        Log.i(TAG, "onCreateView");
        return view;
    }

    @Override
    protected void initView(View view) {
        mLogo = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_logo);
        mBackBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_left);
        mCloseBtn = (ImageView) view.findViewById(R.id.solsavio_dialog_title_bar_button_right);
        mLogoBg = (ImageView) view.findViewById(R.id.solsavio_gift_part_logo);
        int mScreenWidth = Util.GetScreenParams.getWidth(getActivity());
        int mScreenHeight = Util.GetScreenParams.getHeight(getActivity());
        // Landscape uses a box as wide as the screen height and 70% of it tall, e.g. 1920x1080
        // gives 1080x756; portrait takes the full width and 45% of the height, e.g. a height of
        // 1920 gives 864.
        if (mScreenWidth > mScreenHeight) {
            setViewSize(new RelativeLayout.LayoutParams(mScreenHeight, mScreenHeight * 7 / 10));
        } else {
            setViewSize(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mScreenHeight * 9 / 20));
        }
        mProgressBar = (LinearLayout) view.findViewById(R.id.solsavio_ll_login_progress);
        mFragment = (RelativeLayout) view.findViewById(R.id.solsavio_personcenter_fragment);
        // setViewSize must run before this line, since it applies the mLayoutParams stored there.
        mFragment.setLayoutParams(mLayoutParams);
        GrPersonCenterFrgmentGift.getInstance(getActivity());
        mProgressBar.setVisibility(View.VISIBLE);
        mCloseBtn.setVisibility(View.VISIBLE);
        mBackBtn.setVisibility(View.GONE);
        mCloseBtn.setOnClickListener(this);
    }

    @Override
    protected void updata(View view) {
        if (Util.getIntFromMateData(getActivity(), "SOLSAVIO_LOGO_SHOW") == 1) {
            mLogo.setImageResource(R.drawable.solsavio_login_logo_tab);
            mLogoBg.setVisibility(View.GONE);
        }
        // Passes mGiftHandler with HANDLER_GIFT and HANDLER_ERROR as the message codes for the
        // reply.
        SystemService.getInstance().getGiftData(GrBaseInfo.gAppId, Util.getDeviceParams(getActivity()),
                mGiftHandler, Constants.HANDLER_GIFT, Constants.HANDLER_ERROR,
                GrBaseInfo.gSessionObj.getSessionid(), GrPlatform.sharedInstance().grGetAccount(getActivity()), GrPlatform.sharedInstance().grGetUid());//獲取數據列表


    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            if (null != instance) {
                instance.dismiss();
            }
        }
    }

    public void setViewSize(ViewGroup.LayoutParams lay) {
        mLayoutParams = lay;
        Log.i(TAG, "setViewSize");
    }

    @Override
    public void dismiss() {
        // Dropping queued messages and the static reference keeps pending replies from acting on a
        // closed dialog, and the next getInstance builds a fresh one.
        mGiftHandler.removeCallbacksAndMessages(null);
        instance = null;
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        GrPlatform.sharedInstance().uploadSDKBehavior(getActivity(), 32);
    }

    @Override
    public void onDetachedFromWindow() {
        instance = null;
        super.onDetachedFromWindow();
    }
}
