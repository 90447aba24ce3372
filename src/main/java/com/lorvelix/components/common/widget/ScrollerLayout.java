package com.lorvelix.components.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pull-to-refresh / pull-to-load container around one content view (its XML child).
 * An optional top view (addTopView) shows above the content when pulled down, an optional
 * bottom view (addBottomView) below it when pulled up. Pull states:
 * 0 normal, 1 pulling down, 2 pulling up, 3 loading (released past the bottom view),
 * 4 refreshing (released past the top view), 6 pulled down past the top view,
 * 7 pulled up past the bottom view. clearState() scrolls back to 0.
 */
public class ScrollerLayout extends ViewGroup {

    public static final byte STATE_NORMAL = 0;
    public static final byte STATE_PULL_DOWN = 1;
    public static final byte STATE_PULL_UP = 2;
    public static final byte STATE_LOADING = 3;
    public static final byte STATE_REFRESHING = 4;
    public static final byte STATE_PULL_DOWN_OVER = 6;
    public static final byte STATE_PULL_UP_OVER = 7;

    /** Pull distance is half the finger's travel. */
    private static final float RESISTANCE = 0.5f;

    public interface ScrollStateProvider {
        boolean canPullUp();

        boolean canPullDown();
    }

    public interface OnPullListener {
        void onPullDown(float yOffset);

        void onPullUp(float yOffset);

        void onPullStateChange(byte state);
    }

    private View mTopView;
    private View mBottomView;
    private ScrollStateProvider mProvider;
    private OnPullListener mPullListener;
    private Scroller mScroller;
    private int mTouchSlop;
    private byte mState = STATE_NORMAL;
    private float mDownY;
    private float mLastY;
    private boolean mPulling;

    public ScrollerLayout(Context context) {
        this(context, null);
    }

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrollStateProvider(ScrollStateProvider provider) {
        mProvider = provider;
    }

    public void setOnPullListener(OnPullListener listener) {
        mPullListener = listener;
    }

    public void addTopView(View view) {
        if (mTopView != null) {
            removeView(mTopView);
        }
        mTopView = view;
        addView(view);
    }

    public void addBottomView(View view) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = view;
        addView(view);
    }

    public byte getCurrentState() {
        return mState;
    }

    /**
     * Ends a refresh or load: back to the normal state and position.
     */
    public void clearState() {
        setState(STATE_NORMAL);
        smoothScrollTo(0);
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTopView && child != mBottomView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = getContentView();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = content.getMeasuredHeight();
            }
        }
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mTopView != null) {
            measureChild(mTopView, childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        if (mBottomView != null) {
            measureChild(mBottomView, childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (mTopView != null) {
            mTopView.layout(0, -mTopView.getMeasuredHeight(), width, 0);
        }
        if (mBottomView != null) {
            mBottomView.layout(0, height, width, height + mBottomView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mProvider == null || mState == STATE_LOADING || mState == STATE_REFRESHING) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                if ((dy > mTouchSlop && mProvider.canPullDown()) || (dy < -mTouchSlop && mProvider.canPullUp())) {
                    mPulling = true;
                    mDownY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return mPulling;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    pull((ev.getY() - mDownY) * RESISTANCE);
                }
                return mPulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    release();
                    return true;
                }
                break;
        }
        return false;
    }

    private void pull(float offset) {
        scrollTo(0, (int) -offset);
        if (offset > 0) {
            if (mPullListener != null) {
                mPullListener.onPullDown(offset);
            }
            setState(mTopView != null && offset >= mTopView.getHeight() ? STATE_PULL_DOWN_OVER : STATE_PULL_DOWN);
        } else if (offset < 0) {
            if (mPullListener != null) {
                mPullListener.onPullUp(-offset);
            }
            setState(mBottomView != null && -offset >= mBottomView.getHeight() ? STATE_PULL_UP_OVER : STATE_PULL_UP);
        } else {
            setState(STATE_NORMAL);
        }
    }

    private void release() {
        if (mState == STATE_PULL_DOWN_OVER) {
            setState(STATE_REFRESHING);
            smoothScrollTo(-mTopView.getHeight());
        } else if (mState == STATE_PULL_UP_OVER) {
            setState(STATE_LOADING);
            smoothScrollTo(mBottomView.getHeight());
        } else {
            setState(STATE_NORMAL);
            smoothScrollTo(0);
        }
    }

    private void setState(byte state) {
        if (mState == state) {
            return;
        }
        mState = state;
        if (mPullListener != null) {
            mPullListener.onPullStateChange(state);
        }
    }

    private void smoothScrollTo(int y) {
        mScroller.forceFinished(true);
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY());
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }
}
