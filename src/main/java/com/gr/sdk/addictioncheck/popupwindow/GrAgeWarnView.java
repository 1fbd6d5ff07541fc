/*
 * Shows one shared popup, pinned to the top-left of an activity's content view, using a layout and
 * image view looked up by resource name at runtime. Callers get it through getInstance and call
 * startAgeWarnView with the current activity. That method stores the activity, inflates the layout
 * again and sets it as the popup content. The popup is shown only when it is not already showing.
 */
package com.gr.sdk.addictioncheck.popupwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsavio.mobile.utils.ImageUtils;
import com.solsavio.mobile.widget.GrFixedPopupWindow;
import com.solsavio.statistics.util.GrRUtil;
import com.solsavio.statistics.util.ScreenUtils;

public class GrAgeWarnView extends GrFixedPopupWindow {

    private int parentWidth;
    private int screenWidth;
    private int screenHeight;
    private int parentHeight;
    private Activity mContext;
    private View mParentView;
    // 弹窗的布局
    private View mFloatLayout;
    private ImageView mFloatView;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process, so it
     * holds a reference to the last activity passed in.
     */
    private static GrAgeWarnView mInstance;

    public static GrAgeWarnView getInstance(){
        if (mInstance == null){
            mInstance = new GrAgeWarnView();
        }
        return mInstance;
    }
    /**
     * Each call replaces the stored activity and re-inflates the layout. The popup is shown only
     * if it is not already showing, so repeated calls never stack windows; a call for another
     * activity first dismisses it from the previous one.
     */
    public void startAgeWarnView(Activity context){
        if (isShowing() && mContext != context){
            dismiss();
        }
        mContext = context;
        initView();
    }

    private void initView() {

        // Layout and id are resolved by name through GrRUtil, so these names must match resources
        // packaged with the app; inflating with a null root leaves sizing to the WRAP_CONTENT
        // values set below.
        mFloatLayout = LayoutInflater.from(mContext).inflate(GrRUtil.getLayout(mContext, "gr_age_warnwindow"), null,false);
        mFloatView = (ImageView) mFloatLayout .findViewById(GrRUtil.getId(mContext, "gr_img_age_warnwindows"));

        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        // The first child of the decor view is the anchor for showAtLocation; its height reads as
        // zero if that view has not been laid out yet.
        mParentView = decorView.getChildAt(0);

        parentWidth = ImageUtils.getIntKeyForValue(mContext, "solsavio_main_width");

        screenWidth = ScreenUtils.getScreenWidth(mContext);
        screenHeight = ScreenUtils.getScreenHeight(mContext);

        parentHeight = mParentView.getHeight();

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置PopupWindow的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置PopupWindow的高
        setContentView(mFloatLayout);

        // When the popup is already showing, only its content view is swapped; offsets 0,0 with
        // TOP|LEFT place it at the anchor window's top-left corner.
        if (!isShowing()){
            showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT,0, 0);
        }
    }
}
