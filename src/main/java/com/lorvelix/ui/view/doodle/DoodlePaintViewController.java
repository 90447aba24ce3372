/*
 * Overlay that holds the doodle drawing surface and an offline tip layer, and attaches itself at
 * construction to the host activity's doodle_fl_layout frame. setPaintLayout shows the paint
 * layer, sizes it from the screen, status bar, navigation bar and panel heights, records its
 * on-screen top and bottom, and creates or recreates the DoodlePaintView as needed.
 * receiveDoodleMsg runs that setup before handing incoming doodle data to the paint view, and
 * local drawing results leave through DoodleCallBack. DoodleControllerView drives visibility, the
 * checked flag, the keyboard flag and drawing permission through the public setters.
 */
package com.lorvelix.ui.view.doodle;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cardinalsolutions.android.arch.autowire.AndroidAutowire;
import com.cardinalsolutions.android.arch.autowire.AndroidView;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.MsgBaseActivity;
import com.lorvelix.ui.activity.SingleMsgActivity;
import com.lorvelix.ui.tools.DimenUtils;
import com.lorvelix.ui.tools.ViewUtils;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

public class DoodlePaintViewController extends RelativeLayout {
    public static enum ScreenMode {
        FULL_SCREEN, HALF_SCREEN
    }

    static final String TAG = DoodlePaintViewController.class.getSimpleName();

    @AndroidView(R.id.doodle_paint_rl_layout)
    private RelativeLayout mDoodlePaintLayout;
    @AndroidView(R.id.paintViewLayout)
    private LinearLayout mPaintViewLayout;
    @AndroidView(R.id.doodle_float_offline_layout)
    private FrameLayout mFloatOfflineLayout;
    private DoodlePaintView mPaintView = null;
    /**
     * Set by setCanDraw and setNotCanDraw; while it is true, receiveDoodleMsg leaves the paint
     * view's drawing state alone.
     */
    private boolean mPaintViewCanDraw;
    /**
     * True while the doodle tab is active. It selects the half-screen height formula and decides
     * whether the view hides itself when playback ends.
     */
    boolean mIsDoodleChecked;
    private boolean mIsKeyboardShowing;
    /**
     * Screen-space top of this view and bottom of the paint layer, refreshed on each sizing and
     * passed to the paint view.
     */
    private int mTopY;
    private int mBottomY;

    public DoodlePaintViewController(Context context) {
        super(context);
        init();
    }

    public DoodlePaintViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoodlePaintViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The context is cast to MsgBaseActivity, so constructing this view from any other context
     * throws ClassCastException. The view adds itself to doodle_fl_layout only when the activity's
     * root view is a FrameLayout.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.doodle_paint_view_layout, this);
        // Fills the @AndroidView fields from the layout just inflated, so it must come after the
        // inflate call.
        AndroidAutowire.autowireView(this, this.getClass(), this.getContext());
        View mainView = ((MsgBaseActivity) getContext()).getRootView();
        if (mainView != null && mainView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) mainView.findViewById(R.id.doodle_fl_layout);
            LogUtil.verbose(TAG, "child view count >>> " + frameLayout.getChildCount());
            frameLayout.addView(this);
        }

    }

    public void hidePaintLayout() {
        ViewUtils.hide(mDoodlePaintLayout);
    }

    public void setPaintLayout(boolean isShowPencil, ScreenMode mode) {
        initPaintLayout(isShowPencil, mode);
    }

    /**
     * With isShowPencil false it only hides the layer. Otherwise the paint view is created on
     * first use and replaced once it reports destroyed, each time with the default paint color, so
     * a recreated view loses the pen color chosen earlier. Z-order, pixel format, the 2dp stroke,
     * the bounds and both callbacks are applied again on every call.
     */
    private void initPaintLayout(boolean isShowPencil, ScreenMode mode) {
        if (isShowPencil) {
            ViewUtils.show(mDoodlePaintLayout);
            //draw pen mode
            setPaintLayoutParams(mode);
            //init paint view
            LogUtil.verbose(TAG, "mPaintView address:" + mPaintView);
            if (mPaintView == null) {
                mPaintView = new DoodlePaintView(getContext());
                mPaintViewLayout.addView(mPaintView);
                mPaintView.setPaintColor(getResources().getColor(R.color.paint_default_color));
            }

            // recreate the paint view if it has been destroyed
            if (mPaintView != null && mPaintView.isDestroy()) {
                LogUtil.verbose(TAG, "init paintview again!");
                mPaintViewLayout.removeAllViews();
                mPaintView = new DoodlePaintView(getContext());
                mPaintViewLayout.addView(mPaintView);
                mPaintView.setPaintColor(getResources().getColor(R.color.paint_default_color));
            }
            mPaintView.setZOrderOnTop(true);
            mPaintView.getHolder().setFormat(PixelFormat.TRANSPARENT);
            mPaintView.setPaintSize(SystemUtils.dpToPx(getContext(), 2));
            // setLocation has just run inside setPaintLayoutParams, so the bounds passed here are
            // current.
            mPaintView.setParentLocation(mTopY, mBottomY, getMaxPaintViewHeight());
            mPaintView.setCallBack(new PaintViewCallBack() {

                @Override
                public void onHasDraw(Object data) {
                    LogUtil.verbose(TAG, "onHasDraw");
                    // mDoodleCallBack must be set through setDoodleCallBack before the user draws,
                    // or this call throws.
                    mDoodleCallBack.onComplete(data);
                }

                @Override
                public void onTouchDown() {
                    LogUtil.verbose(TAG, "onTouchDown");
                }
            });
            mPaintView.setPlayCallBack(new DoodlePaintView.PaintViewPlayCallBack() {
                @Override
                public void onPlayComplete() {
                    LogUtil.verbose(TAG, "onPlayComplete >>>>");
                    // When playback of a received doodle ends, the overlay hides itself unless the
                    // doodle tab is open.
                    if (!mIsDoodleChecked) {
                        setVisibility(View.GONE);
                    }
                    if (getContext() instanceof SingleMsgActivity
                            && ((SingleMsgActivity) getContext()).getBoardListener() != null) {
                        ((SingleMsgActivity) getContext()).getBoardListener().onDoodleStateChanged(2);
                    }
                }
            });
        } else {
            ViewUtils.hide(mDoodlePaintLayout);
        }
    }

    /**
     * Returns false when no paint view exists yet, and true only for an existing view that reports
     * destroyed.
     */
    public boolean ifDoodlePaintViewIsDestroy() {
        LogUtil.verbose(TAG, "ifDoodlePaintViewIsNullOrDestroy >>> " + mPaintView);
        if (mPaintView == null || !mPaintView.isDestroy()) {
            return false;
        } else {
            return true;
        }
    }

    public void setPaintViewPenColor(int color) {
        if (mPaintView != null) {
            mPaintView.setPaintColor(color);
        }
    }

    /**
     * Height is the navigation height plus the screen height, minus the panels. HALF_SCREEN with
     * doodle checked subtracts the doodle panel; HALF_SCREEN otherwise subtracts the default emoji
     * panel and the input bar; FULL_SCREEN subtracts only the input bar. When the activity reports
     * a status bar height of 0, the SystemUtils status bar height is subtracted too. For example,
     * a 1920 px screen with no navigation bar and a 200dp panel at density 3 gives 1920 − 600 =
     * 1320 px.
     */
    private void setPaintLayoutParams(ScreenMode mode) {
        ViewGroup.LayoutParams layoutParams = mDoodlePaintLayout.getLayoutParams();
        int newHeight = 0;
        int statusBarHeight = ((MsgBaseActivity) getContext()).getStatusBarHeight();
        int navigationHeight = ((MsgBaseActivity) getContext()).getNavBarHeight();
        LogUtil.verbose(TAG, "navigationHeight - " + navigationHeight);
        // On devices with a smart bar the navigation height is not added.
        if (SystemUtils.hasSmartBar()) {
            navigationHeight = 0;
        }
        if (mode == ScreenMode.HALF_SCREEN) {
            if (mIsDoodleChecked) {
                if (statusBarHeight != 0) {
                    newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_doodle_controller_height));
                } else {
                    newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.getStatusBarHeight(getContext()) - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_doodle_controller_height));
                }
            } else {
                if (statusBarHeight != 0) {
                    newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height)) - (int) DimenUtils.getDimensionPx(R.dimen.msg_input_height);
                } else {
                    newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.getStatusBarHeight(getContext()) - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_default_height)) - (int) DimenUtils.getDimensionPx(R.dimen.msg_input_height);
                }
            }
        } else if (mode == ScreenMode.FULL_SCREEN) {
            if (statusBarHeight != 0) {
                newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - (int) DimenUtils.getDimensionPx(R.dimen.msg_input_height);
            } else {
                newHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - SystemUtils.getStatusBarHeight(getContext()) - (int) DimenUtils.getDimensionPx(R.dimen.msg_input_height);
            }
        }
        LogUtil.verbose(TAG, "newHeight:" + newHeight);
        // A result of zero keeps the old height, and an unchanged height skips setLayoutParams and
        // the relayout it requests.
        if (newHeight != 0 && layoutParams.height != newHeight) {
            layoutParams.height = newHeight;
            mDoodlePaintLayout.setLayoutParams(layoutParams);
        }
        int[] location = new int[2];
        // Measured right after setLayoutParams and before any layout pass, so it gives where the
        // view currently sits.
        getLocationOnScreen(location);
        setLocation(location);
    }

    private void setLocation(int[] location) {
        mTopY = location[1];
        // The bottom is the top plus the paint layer's requested height; for example, a top of 200
        // and a height of 1320 give 1520.
        mBottomY = mTopY + mDoodlePaintLayout.getLayoutParams().height;
    }

    /**
     * Unlike the sizing above, this always subtracts the activity's status bar height, the doodle
     * panel and the input bar. For example, 1920 + 0 − 60 − 600 − 150 = 1110 px.
     */
    private int getMaxPaintViewHeight() {
        int maxPaintViewHeight = 0;
        int statusBarHeight = ((MsgBaseActivity) getContext()).getStatusBarHeight();
        int navigationHeight = ((MsgBaseActivity) getContext()).getNavBarHeight();
        if (SystemUtils.hasSmartBar()) {
            navigationHeight = 0;
        }
        maxPaintViewHeight = navigationHeight + SystemUtils.getScreenHeightPixels(getContext()) - statusBarHeight - SystemUtils.dpToPx(getContext(), getResources().getInteger(R.integer.emo_ui_doodle_controller_height)) - (int) DimenUtils.getDimensionPx(R.dimen.msg_input_height);
        return maxPaintViewHeight;
    }

    public void showFloatOfflineLayout() {
        ViewUtils.show(mFloatOfflineLayout);
    }

    public void hideFloatOfflineLayout() {
        ViewUtils.hide(mFloatOfflineLayout);
    }

    /**
     * Stores the flag even when no paint view exists, so receiveDoodleMsg knows drawing was
     * granted; a paint view created later is not switched on here.
     */
    public void setCanDraw() {
        mPaintViewCanDraw = true;
        if (mPaintView != null) {
            mPaintView.setCanDraw(true);
        }
    }

    public void setNotCanDraw() {
        mPaintViewCanDraw = false;
        if (mPaintView != null) {
            mPaintView.setCanDraw(false);
        }
    }

    /**
     * The checked flag is stored first because the sizing inside setPaintLayout reads it, and
     * setPaintLayout runs before the final dereferences because it guarantees that mPaintView
     * exists.
     */
    public void receiveDoodleMsg(String doodleData, ScreenMode mode, boolean isDoodleChecked) {
        //First Seeting:update paint & show paint
        mIsDoodleChecked = isDoodleChecked;
        if (getContext() instanceof SingleMsgActivity
                && ((SingleMsgActivity) getContext()).getBoardListener() != null) {
            ((SingleMsgActivity) getContext()).getBoardListener().onDoodleStateChanged(1);
        }
        setVisibility(View.VISIBLE);

        //Second Setting:Paint aLayout Params
        LogUtil.verbose("Doodle", "mPaintView:" + mPaintView);
        if (isDoodleChecked) {
            View mainView = ((MsgBaseActivity) getContext()).getRootView();
            if (mainView != null && mainView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) mainView.findViewById(R.id.doodle_fl_layout);
                LogUtil.verbose("Doodle", "child view count >>>" + frameLayout.getChildCount());
                // When the frame holds anything besides this view, every child is dropped and only
                // this overlay is added back.
                if (frameLayout.getChildCount() > 1) {
                    frameLayout.removeAllViews();
                    frameLayout.addView(this);
                }
            }
        }
        //init DoodleFrameLayout
        setPaintLayout(true, mode);
        //Setting DoodlePaintViewController Margin
        setDoodlePaintViewControllerMargin();
        //paintView can draw state update
        if (!mPaintViewCanDraw) {
            if (mPaintView != null) {
                mPaintView.setCanDraw(isDoodleChecked);
            }
        }

        //Third Seting:PaintView can play
        LogUtil.verbose(TAG, "isDoodleChecked >>> " + isDoodleChecked);
        // With the play callback removed, this playback neither hides the overlay nor sends state
        // 2 when it completes.
        if (isDoodleChecked && mIsKeyboardShowing) {
            mPaintView.removePlayCallBack();
        }

        mPaintView.receiveDoodleMsg(doodleData);
    }

    /**
     * Sets no margin: it only brings doodle_fl_layout to the front of its parent, and only when
     * the activity's root view is a FrameLayout.
     */
    public void setDoodlePaintViewControllerMargin() {
        View mainView = ((MsgBaseActivity) getContext()).getRootView();
        if (mainView != null && mainView instanceof FrameLayout) {
            FrameLayout frameLayout = (FrameLayout) mainView.findViewById(R.id.doodle_fl_layout);
            FrameLayout otherFrame = (FrameLayout) mainView.findViewById(R.id.other_frame);

            frameLayout.bringToFront();
        }
    }

    DoodleCallBack mDoodleCallBack;

    public void setDoodleCallBack(DoodleCallBack doodleCallBack) {
        mDoodleCallBack = doodleCallBack;
    }

    public static interface DoodleCallBack {
        void onComplete(Object obj);
    }

    /**
     * Releases only the paint view; the next setPaintLayout call replaces it once it reports
     * destroyed.
     */
    public void release() {
        if (mPaintView != null) {
            mPaintView.release();
        }
    }

    public void setIsKeyboardShowing(boolean isKeyboardShowing) {
        this.mIsKeyboardShowing = isKeyboardShowing;
    }

    public void setIsDoodleChecked(boolean isDoodleChecked) {
        this.mIsDoodleChecked = isDoodleChecked;
    }
}
