/*
 * Lays out two children, a header at index 0 and a list at index 1, and slides both down by
 * pullDistance as the user drags. dispatchTouchEvent turns finger movement into pullDistance with
 * growing resistance and passes it to the header's CGAnimView. It moves state from PULL_TO_REFRESH
 * to RELEASE_TO_REFRESH past refreshThreshold, and a release there enters REFRESHING and calls the
 * listener's onLoad. finishRefresh and other releases start a Timer task that posts a message to
 * handler every 5 ms. onTouch on the list sets canPull, true while the list is empty or scrolled
 * to its top.
 */
package com.lorvelix.ui.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class CGPullToRefreshLayout extends RelativeLayout implements View.OnTouchListener {

    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private View headerView;
    private View contentView;
    int state = PULL_TO_REFRESH;
    /**
     * Header offset in pixels, kept between 0 and the measured height; onLayout puts the header's
     * bottom and the list's top here.
     */
    public float pullDistance = 0;

    /**
     * 104 density units, the offset at which CGAnimView starts its vertical spread; recomputed on
     * first layout.
     */
    float refreshThreshold = 104 * SystemUtils.getDensityInt(getContext());

    public float moveThreshold = SystemUtils.dpToPx(getContext(), 2.0f);

    private float downY;

    private float lastY;

    private boolean initialized = false;

    private LoadListener refreshListener;

    boolean canPull = true;

    boolean pulling = false;

    private float dragFactor = 2;

    private Timer timer;

    RefreshTimerTask refreshTask;

    private CGAnimView loadingView;

    Handler handler = new CGPullHandler(this);

    public CGPullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public CGPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CGPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(final LoadListener listener) {
        refreshListener = listener;
    }

    /**
     * Ends the refresh that onLoad started: the state returns to PULL_TO_REFRESH and the header
     * slides back up.
     */
    public void finishRefresh() {
        setState2(PULL_TO_REFRESH);
        scheduleTimer();
    }

    private void init(Context context) {
        timer = new Timer();
        refreshTask = new RefreshTimerTask(handler);
    }

    /**
     * Replaces any running task with one that fires immediately and then every 5 ms; ACTION_DOWN
     * cancels it when a new touch starts.
     */
    private void scheduleTimer() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new RefreshTimerTask(handler);
        timer.schedule(refreshTask, 0, 5);
    }

    /**
     * Uses loadingView, which is found on the first onLayout, so this must not run before it.
     * RELEASE_TO_REFRESH only records the state.
     */
    void setState2(int state) {
        this.state = state;
        switch (this.state) {
        case PULL_TO_REFRESH:
            loadingView.reset();
            loadingView.setVisibility(View.VISIBLE);
            break;
        case REFRESHING:
            loadingView.startAnimation();
            break;
        default:
            break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            lastY = downY;
            if (refreshTask != null) {
                refreshTask.cancel();
            }
            // A touch starting inside the revealed header is consumed here and never reaches the
            // children.
            if (ev.getY() < pullDistance) {
                return true;
            }

            break;
        case MotionEvent.ACTION_MOVE:
            if (canPull) {
                // Movement is damped by dragFactor, e.g. 40 px at factor 2 adds 20 px.
                pullDistance += (ev.getY() - lastY) / dragFactor;

                if (pullDistance < 0) {
                    pullDistance = 0;

                }

                if (pullDistance > getMeasuredHeight()) {
                    pullDistance = getMeasuredHeight();

                }

                if (state == REFRESHING) {
                    pulling = true;

                }

            }
            lastY = ev.getY();
            Log.i("PullToRefreshLayout", "moveDeltaY:" + pullDistance);
            loadingView.setPullOffset((int) pullDistance);
            // dragFactor = 2 + 2*tan(pi/2 * pullDistance / height): 2 at rest, 4 at half the
            // height, and growing without bound toward full height, so each extra pixel pulls
            // harder.
            dragFactor = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (pullDistance)));
            requestLayout();

            // Crossing refreshThreshold either way switches between the two pull states;
            // REFRESHING is left alone.
            if (pullDistance <= refreshThreshold && state == RELEASE_TO_REFRESH) {
                setState2(PULL_TO_REFRESH);
            }
            if (pullDistance >= refreshThreshold && state == PULL_TO_REFRESH) {
                setState2(RELEASE_TO_REFRESH);
            }

            // Past 8 px the list's pending long press and pressed state are cancelled; any pull
            // above 0 consumes the move instead of passing it on.
            if (pullDistance > 8) {
                cancelListViewTouch();
            }
            if (pullDistance > 0) {
                return true;
            }

            break;
        case MotionEvent.ACTION_UP:
            if (pullDistance > refreshThreshold) {
                pulling = false;
            }

            // Any other state, including a drag made while REFRESHING, starts the timer task
            // instead.
            if (state == RELEASE_TO_REFRESH) {
                setState2(REFRESHING);
                if (refreshListener != null) {
                    refreshListener.onLoad();
                }

            } else {
                scheduleTimer();
            }
            break;

        default:
            break;
        }

        super.dispatchTouchEvent(ev);
        return true;
    }

    /**
     * Uses reflection on AbsListView's private fields to remove the pending long-press callback
     * and set the touch mode to -1, then resets the selector's drawable state. Any failure, such
     * as a missing field or a content view that isn't an AbsListView, is logged and ignored.
     */
    private void cancelListViewTouch() {

        try {

            Field[] fields = AbsListView.class.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getName().equals("mPendingCheckForLongPress")) {
                    fields[i].setAccessible(true);
                    contentView.getHandler().removeCallbacks((Runnable) fields[i].get(contentView));

                } else if (fields[i].getName().equals("mTouchMode")) {
                    fields[i].setAccessible(true);
                    fields[i].set(contentView, -1);
                }
            }
            ((AbsListView) contentView).getSelector().setState(new int[] { 0 });

        } catch (Exception e) {
            Log.d("PullToRefreshLayout", "error : " + e.toString());

        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        super.dispatchDraw(canvas);
        if (pullDistance == 0) {
        }

    }

    private void findLoadingView() {
        loadingView = (CGAnimView) headerView.findViewById(R.id.loading_view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        if (!initialized) {
            headerView = getChildAt(0);
            contentView = getChildAt(1);
            contentView.setOnTouchListener(this);
            initialized = true;
            findLoadingView();
            refreshThreshold = 104 * SystemUtils.getDensityInt(getContext());
        }
        if (canPull) {
            // For example, at pullDistance 150 a 300 px header spans -150 to 150 and the list
            // starts at 150.
            headerView.layout(0, (int) pullDistance - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(),
                    (int) pullDistance);
            contentView.layout(0, (int) pullDistance, contentView.getMeasuredWidth(), (int) pullDistance
                    + contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, l, t, r, b);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AbsListView absListView;
        try {
            absListView = (AbsListView) v;

        } catch (Exception e) {
            Log.d("PullToRefreshLayout", e.getMessage());
            return false;
        }
        // Returning false leaves the list's own touch handling to run.
        if (absListView.getCount() == 0) {
            canPull = true;

        } else if (absListView != null && absListView.getFirstVisiblePosition() == 0
                && absListView.getChildAt(0) != null && absListView.getChildAt(0).getTop() >= 0) {
            canPull = true;

        } else {
            canPull = false;

        }
        return false;
    }

    class RefreshTimerTask extends TimerTask {
        Handler handler;

        public RefreshTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer's thread and only posts an empty message for handler to process.
            handler.sendMessage(handler.obtainMessage());
        }

    };

}
