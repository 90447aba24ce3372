/*
 * Hosts web content beneath a header view kept as the first child, and drives a top menu from
 * vertical swipes. onMeasure takes the header's height into titleHeight, onDraw shifts the page
 * down by it and clips off the part still covered by the header, and dispatchTouchEvent sends
 * touches on the visible header to that child while shifting the rest back into page coordinates.
 * onScrollChanged reports scroll deltas and top or bottom transitions to the listeners.
 * onTouchEvent asks TopMenuLayoutAction to open or close from per-move deltas, reading the menu
 * state that callers push in through setMenuLayoutShowState.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

public class FlippingWebView extends WebView {

    final String TAG = "FlingWebView";
    /**
     * Set on ACTION_DOWN when the press lands on the visible header; it routes the whole gesture,
     * up to its UP or CANCEL, to the header child.
     */
    private boolean touchInTitleBar;
    /**
     * Height by which page content is pushed down: the header's measured height while shown, 0
     * while hidden.
     */
    private int titleHeight;
    /**
     * whether the content is scrolled to the bottom
     */
    private boolean isFlingBottom = false;
    /**
     * whether the content is scrolled to the top
     */
    private boolean isFlingTop = true;

    /**
     * Only written by setMenuLayoutShowState; the view never updates it after calling open() or
     * close(), so callers must report the menu's real state.
     */
    private boolean isMenuLayoutShow = false;    //计算顶部底部菜单栏弹出的状态

    public void setOnWebViewFlingListener(onWebViewFlippingListener mOnWebViewFlingListener) {
        this.mOnWebViewFlingListener = mOnWebViewFlingListener;
    }

    private onWebViewFlippingListener mOnWebViewFlingListener;

    public boolean isMenuLayoutShow() {
        return isMenuLayoutShow;
    }

    public void setMenuLayoutShowState(boolean isMenuLayoutShow) {
        this.isMenuLayoutShow = isMenuLayoutShow;
    }

    /**
     * Hiding zeroes titleHeight at once and clears isHeaderUseable, which disables
     * setHeaderViewShowStateFree until the header is shown again; requestLayout makes onMeasure
     * recompute titleHeight from the header.
     */
    public void setHeaderViewShowState(boolean isShow) {
        isHeaderUseable = isShow;
        isHeaderViewShow = isShow;
        if (!isShow) {
            titleHeight = 0;
        }
        invalidate();
        requestLayout();

    }

    /**
     * Read by onMeasure: when false, titleHeight is forced to 0 while the header's measured height
     * is still kept in mHeaderHeight.
     */
    private boolean isHeaderViewShow = true;

    /**
     * Raised while setHeaderViewShowStateFree changes the scroll, so onScrollChanged skips
     * listeners and edge checks for that jump.
     */
    private boolean isLayouting;

    /**
     * Shows or hides the header by shifting the scroll position instead of relayouting.
     */
    public void setHeaderViewShowStateFree(boolean isShow) {
        // The scroll moves by the same amount titleHeight changes, so the page stays put on
        // screen: titleHeight 120 and scrollY 300 become 0 and 180, and a page line at y is drawn
        // at y+120-300 before and y-180 after. Showing restores mHeaderHeight, the last measured
        // height.
        if (isHeaderUseable) {
            isHeaderViewShow = isShow;
            isLayouting = true;
            Log.i(TAG, "setHeaderViewShowStateFree -- start");
            if (!isShow) {
                setScrollY(getScrollY() - titleHeight);
                titleHeight = 0;
            } else {
                titleHeight = mHeaderHeight;
                setScrollY(getScrollY() + titleHeight);
            }
            Log.i(TAG, "setHeaderViewShowStateFree -- end");
            isLayouting = false;
        }
    }


    private void initScrollView() {
        // mTouchSlop is compared with the change between two consecutive move events, not with the
        // total drag; -1 marks no gesture yet.
        mTouchSlop = SystemUtils.dpToPx(getContext(), 15.0F);
        mFirstY = -1;
        mLastY = -1;
    }

    public FlippingWebView(Context context) {
        super(context);
        initScrollView();
    }

    public FlippingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollView();
    }

    public FlippingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView();
    }

    /**
     * Claims every event for this view, so the header child receives touches only through the
     * explicit forwarding in dispatchTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean intercept = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchInTitleBar = event.getY() <= visibleTitleHeight();
                // The offset is captured at DOWN so every event of a gesture is shifted by the
                // same amount even if titleHeight changes mid-gesture.
                mOffset = titleHeight;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL clear the flag before the forwarding check, so intercept keeps the
                // gesture's last event going to the header.
                intercept = touchInTitleBar;
                touchInTitleBar = false;
                break;
        }

        // touches on the visible title bar go to the header child
        if (touchInTitleBar || intercept) {
            View parent = getChildAt(0);
            if (parent != null) {
                // Adds the scroll offset so the coordinates match the header child, which lies in
                // the scrolled content space.
                event.offsetLocation(0, getScrollY());
                return parent.dispatchTouchEvent(event);
            }
        }

        // Removes the header height so the page sees coordinates relative to its own content,
        // matching the translation in onDraw.
        event.offsetLocation(0, -mOffset);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Part of the header still on screen: 120 - 50 leaves 70 px, while 120 - 200 gives -80,
     * meaning none is visible.
     */
    private int visibleTitleHeight() {
        int vtHeight = titleHeight - getScrollY();
        return vtHeight;
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LogUtil.verbose(TAG, "onDraw");

        canvas.save();
        int vtHeight = visibleTitleHeight();

        // Clips the page below the visible header strip in scrolled canvas coordinates, so page
        // drawing shifted down by titleHeight does not paint over the header.
        if (vtHeight > 0) {
            int nX = getScrollX();
            int nY = getScrollY();
            canvas.clipRect(nX, nY + vtHeight, nX + getWidth(), nY + getHeight());
        }
        canvas.translate(0, titleHeight);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.verbose(TAG, "onMeasure");


        // The header height is kept in mHeaderHeight even when hidden so
        // setHeaderViewShowStateFree can restore it; with no child both are 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View parent = getChildAt(0);
        if (parent == null) {
            titleHeight = 0;
        } else {
            titleHeight = parent.getMeasuredHeight();
        }
        mHeaderHeight = titleHeight;
        if (!isHeaderViewShow) {
            titleHeight = 0;
        }
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        Log.i(TAG, "onScrollChanged");
        if (isLayouting) {
            return;
        }

        // Moves the header to the current horizontal scroll so it stays in view when the page is
        // scrolled sideways.
        View parent = getChildAt(0);
        if (parent != null) {
            parent.offsetLeftAndRight(l - parent.getLeft());
        }
        if (null != mOnScrollChangedCallback) {
            mOnScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
        // Bottom counts within 20 px of the scaled content end: content 1000 at scale 2 is 2000,
        // and with height 800 and scrollY 1185 the gap is 15. Listeners hear only changes of
        // state, not every scroll.
        if (getContentHeight() * getScale() - (getHeight() + getScrollY()) <= 20.0f) {
            if (!isFlingBottom) {
                isFlingBottom = true;
                if (mOnWebViewFlingListener != null) {
                    mOnWebViewFlingListener.onFlingToBottom(true);
                }

            }

        } else {
            if (isFlingBottom) {
                if (mOnWebViewFlingListener != null) {
                    mOnWebViewFlingListener.onFlingToBottom(false);
                }
            }
            isFlingBottom = false;
        }

        // isFlingTop starts true, so the first top report is false, sent when the page leaves the
        // top.
        if (getScrollY() <= 0) {
            if (!isFlingTop) {
                isFlingTop = true;
                if (mOnWebViewFlingListener != null) {
                    mOnWebViewFlingListener.onFlingToTop(true);
                }
            }
        } else {
            if (isFlingTop) {
                isFlingTop = false;
                if (mOnWebViewFlingListener != null) {
                    mOnWebViewFlingListener.onFlingToTop(false);
                }
            }
        }
    }


    /**
     * 监听webview 的滚动
     */

    public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public interface onWebViewFlippingListener {
        public void onFlingToBottom(boolean isFling);

        public void onFlingToTop(boolean isFling);


    }


    ////////////////////////关于上下翻动控制顶部菜单栏/////////////////////////////////
    protected int mTouchSlop;
    protected float mFirstY;
    protected float mLastY;
    /**
     * Latched once open() is called in a gesture, it blocks further open or close calls until the
     * gesture's next non-move action.
     */
    private boolean isScrollAble = false;


    private int mOffset;
    private int mHeaderHeight;

    public void setLayoutStateCallBack(TopMenuLayoutAction actionCallBack) {
        topMenuLayoutAction = actionCallBack;
    }

    private TopMenuLayoutAction topMenuLayoutAction;              //菜单栏动作

    public interface TopMenuLayoutAction {
        void open();

        void close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Uses getAction without masking, so only a plain DOWN and MOVE are matched; every other
        // action, such as UP or CANCEL, resets isScrollAble.
        boolean res = true;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = ev.getY();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta against the previous move event, positive when the finger moves down.
                float mDeltaY = ev.getY() - mLastY;
                mLastY = ev.getY();
                if (isMenuLayoutShow && !isScrollAble) {        //菜单栏已显示，任何移动都先把它收起来
                    if (topMenuLayoutAction != null) {
                        topMenuLayoutAction.close();
                    }
                    // Returning without super consumes the move, so the page does not scroll while
                    // the menu is being closed.
                    return res;
                } else if (isFlingTop) {                         //如果判断已经翻到了顶部了，那么看是否执行
                    if (mDeltaY > mTouchSlop && !isMenuLayoutShow && !isScrollAble) {      //向下翻动并且搜索栏目没有显现，recyclerViewInfo也的确在顶端就要让搜索栏显示出来
                        if (topMenuLayoutAction != null) {
                            isScrollAble = true;
                            topMenuLayoutAction.open();
                        }
                    } else if (mDeltaY < -mTouchSlop && isMenuLayoutShow && !isScrollAble) {  //向上翻动并且搜索栏目已经显示出来了，那么就要把搜索栏目收起来
                        if (topMenuLayoutAction != null) {
                            topMenuLayoutAction.close();
                        }
                        return res;
                    }
                } else {      //那么直接向上翻就是仅仅收起来顶部搜索栏了，只不过需要判断一下滚动的距离,并且搜索栏目必须显示出来
                    float scrolY = Math.abs(mDeltaY);
                    if (isMenuLayoutShow && scrolY > mTouchSlop && !isScrollAble) {
                        if (topMenuLayoutAction != null) {
                            topMenuLayoutAction.close();
                        }
                        return res;
                    }
                }
                break;
            default:

                isScrollAble = false;
                break;
        }

        // Moves that trigger no menu action, and all other actions, reach the WebView as usual.
        res = super.onTouchEvent(ev);
        return res;
    }

/////////////////////////////////////////////////////////////

    public boolean isHeaderUseable = true;                           //header 是否可用
}
