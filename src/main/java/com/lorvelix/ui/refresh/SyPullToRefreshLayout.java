/*
 * Pull-to-refresh container whose first child is the header and whose second is the content;
 * onLayout shifts both down by pullDistance. dispatchTouchEvent grows pullDistance with damping
 * while canPull holds, moves state from 0 to 1 past refreshDistance, and moves it to 2 on release,
 * calling onLoad. onTouch, registered on the content, recomputes canPull from whether a list or
 * RecyclerView is scrolled to its top. After a release or cancel, a Timer sends the handler a
 * message every 5 ms until a new touch down cancels it.
 */
package com.lorvelix.ui.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class SyPullToRefreshLayout extends RelativeLayout implements View.OnTouchListener {
    private LoadListener refreshListener;
    /**
     * Current tick task; a cancelled TimerTask cannot be scheduled again, so restartTimer builds a
     * new one each time.
     */
    RefreshTimerTask timerTask;
    private Timer timer;
    private View headerView, contentView;
    private View pullIcon;
    ImageView loadingView;
    /**
     * 0 means below refreshDistance, 1 means past it and ready, and 2 means refreshing after
     * release.
     */
    int state = 0;
    /**
     * Pull offset in pixels, kept between 0 and the measured height by touch moves.
     */
    public float pullDistance = 0;
    private float downY, lastY;
    /**
     * Replaced on first layout by the full height of the header's first child.
     */
    float refreshDistance = 200;
    public float pullSpeed = 8.f;
    private boolean initialized = false;
    /**
     * Whether finger movement changes pullDistance, set by onTouch or setCanPull; it also picks
     * between offset layout and default layout.
     */
    boolean canPull = true;
    /**
     * Set when the user pulls again during a refresh; cleared by a release past refreshDistance.
     */
    boolean isHoldingRefresh = false;

    private float dampingFactor = 2.f;
    /**
     * Built by a field initializer, so it exists before init builds the first task.
     */
    Handler handler = new PullBackHandler(this);;


    public SyPullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public SyPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SyPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnRefreshListener(LoadListener listener) {
        refreshListener = listener;
    }


    private void init(Context context) {
        timer = new Timer();
        // The first task is built but not scheduled; ticks begin with the first restartTimer.
        timerTask = new RefreshTimerTask(handler);
    }

    /**
     * Cancels the current ticks and schedules a fresh task with no delay and a 5 ms period.
     */
    final void restartTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new RefreshTimerTask(handler);
        timer.schedule(timerTask, 0, 5);
    }

    /** The same as finishRefresh. */
    public void onRefreshComplete(int reason) {
        finishRefresh(reason);
    }

    /**
     * 完成刷新操作
     */
    public void finishRefresh(int reason) {
        if (loadingView != null) {
            hideLoadingAnimation();
        }
        if (pullIcon != null) {
            if (pullIcon.getAnimation() != null) {
                pullIcon.clearAnimation();
            }
        }

        // Every reason takes the default branch: a new ResetHandler receives message 0 after 1000
        // ms.
        switch (reason) {
            default:
                new ResetHandler(this).sendEmptyMessageDelayed(0, 1000);
                break;
        }
    }

    /**
     * Entering state 2 fades out the pull icon and posts RefreshStateRunnable at 300 ms and
     * CompleteStateRunnable at 663 ms; states 0 and 1 only store the value.
     */
    final void setState3(int state) {
        this.state = state;
        switch (this.state) {
            case 2:
                updateIconAnimation(1);
                handler.postDelayed(new RefreshStateRunnable(this), 300);
                handler.postDelayed(new CompleteStateRunnable(this), 663);
                break;
            default:
        }
    }

    /**
     * 0 starts a looping 1 s linear rotation unless one is set; 1 fades the icon out over 300 ms.
     */
    private void updateIconAnimation(int state) {
        if (state == 0) {
            if (pullIcon.getAnimation() == null) {
                final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                anim.setDuration(1000);
                anim.setRepeatMode(Animation.RESTART);
                pullIcon.startAnimation(anim);
            }
        } else if (state == 1) {
            ObjectAnimator.ofFloat(pullIcon, View.ALPHA, new float[]{1, 0}).setDuration(300).start();
        }
    }

    /**
     * 1 fades the view in over 50 ms and plays the drop frames once; other values loop the wave
     * frames.
     */
    final void updateLoadingAnimation(int state) {
        if (state == 1) {
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, new float[]{0, 1}).setDuration(50).start();
        }
        int animResId = state == 1 ? R.anim.load_star_drop : R.anim.load_star_wave;
        loadingView.setImageResource(animResId);
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.setOneShot(state == 1);
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.start();
    }

    /**
     * Acts only on a running animation: a 500 ms fade out, then StopRefreshAnimRunnable posted for
     * when it ends.
     */
    private void hideLoadingAnimation() {
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (loadingDrawable != null && loadingDrawable.isRunning()) {

            ObjectAnimator.ofFloat(loadingView, View.ALPHA, new float[]{1, 0}).setDuration(500).start();
            handler.postDelayed(new StopRefreshAnimRunnable(this), 500);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                lastY = downY;
                // Stops the timer ticks for as long as the finger is down.
                if (timerTask != null) {
                    timerTask.cancel();
                }
                // A press inside the visible header is consumed and not passed to the children.
                if (event.getY() < pullDistance) return true;
                break;
            case MotionEvent.ACTION_MOVE:
                // canPull is the value onTouch set on an earlier event, because the content's
                // listener runs only when super dispatches below.
                if (canPull) {
                    pullDistance += (event.getY() - lastY) / dampingFactor;
                    if (pullDistance < 0)
                        pullDistance = 0;
                    if (pullDistance > getMeasuredHeight())
                        pullDistance = getMeasuredHeight();
                    if (state == 2) {
                        isHoldingRefresh = true;
                    }
                }
                // lastY is updated even when canPull is false, so a later pull starts from the
                // current finger position without a jump.
                lastY = event.getY();
                // Damping is 2 at 0 and 4 at half the height, since tan(pi/4) = 1. It grows
                // without bound near the full height, where the clamp above stops the offset.
                dampingFactor = (float) (2 + 2 * Math.tan(1.5707963267948966 / getMeasuredHeight() * pullDistance));
                requestLayout();
                updateIconAlpha(pullDistance, refreshDistance);
                // Crossing refreshDistance moves between states 0 and 1 in either direction;
                // moving never changes state 2.
                if (pullDistance <= refreshDistance && state == 1) {
                    setState3(0);
                }
                if (pullDistance >= refreshDistance && state == 0) {
                    setState3(1);
                }

                // Past 8 px the list's pending long press is cancelled. Past 50 px the move is
                // consumed, so the content gets no moves and onTouch leaves canPull as it was.
                if (pullDistance > 8) {
                    cancelListPress();
                }
                if (pullDistance > 50) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDistance > refreshDistance) {
                    isHoldingRefresh = false;
                }
                // Any nonzero offset first sends the children a cancel copy, so they drop the
                // gesture before the UP is dispatched.
                if (pullDistance > 0) {
                    MotionEvent motionEvent = MotionEvent.obtain(event);
                    motionEvent.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(motionEvent);
                }
                // Releasing in state 1 starts the refresh and calls onLoad.
                if (state == 1) {
                    setState3(2);
                    if (refreshListener != null) {
                        refreshListener.onLoad();
                    }
                }
                // Ticks resume on every release and cancel, whatever the state.
                restartTimer();
                break;
            case MotionEvent.ACTION_CANCEL:
                restartTimer();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void updateIconAlpha(float pullDistance, float maxPullDistance) {
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            return;
        }

        float alpha = pullDistance < 40 ? 0 : pullDistance / maxPullDistance;
        pullIcon.setAlpha(alpha > 1 ? 1 : alpha);
        if (pullIcon.getAnimation() == null) {
            updateIconAnimation(0);
        }
    }

    // 通过Java的反射机制，让ListView屏蔽掉长按事件
    private void cancelListPress() {
        // Removes the pending long-press runnable from the content's handler, sets mTouchMode to
        // -1 and clears the selector state. Any exception, such as from a content that is not an
        // AbsListView, is logged and swallowed.
        try {
            Field[] fields = AbsListView.class.getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals("mPendingCheckForLongPress")) {
                    field.setAccessible(true);
                    contentView.getHandler().removeCallbacks((Runnable) field.get(contentView));
                } else if (field.getName().equals("mTouchMode")) {
                    field.setAccessible(true);
                    field.set(contentView, -1);
                }
            }
            ((AbsListView) contentView).getSelector().setState(
                    new int[]{0});
        } catch (Exception e) {
            Log.d("PullToRefreshLayout", "error : " + e.toString());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pullDistance == 0) return;
    }

    private void initHeaderViews() {
        pullIcon = headerView.findViewById(R.id.pull_icon);
        loadingView = (ImageView) headerView.findViewById(R.id.loading_view);
        headerView.setBackgroundColor(getResources().getColor(R.color.color_ede7e3));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // First layout only: takes the children, makes this layout the content's touch listener so
        // onTouch can update canPull, and sets refreshDistance to the height of the header's first
        // child.
        if (!initialized) {
            headerView = getChildAt(0);  // 此布局的第一个View是下拉头
            contentView = getChildAt(1);  // 此布局的第二个View是内容View
            contentView.setOnTouchListener(this);
            initialized = true;
            initHeaderViews();
            refreshDistance = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight();
        }

        // 改变子控件的布局，用pullDistance作为偏移量
        if (canPull) {
            headerView.layout(0, (int) pullDistance - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) pullDistance
            );
            contentView.layout(0, (int) pullDistance, contentView.getMeasuredWidth(), (int) pullDistance + contentView.getMeasuredHeight());
        } else {
            // With canPull false, children get their default RelativeLayout positions and
            // pullDistance is ignored.
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // canPull is true for an empty list, or when item 0 is first visible and its top is not
        // above the view's top; otherwise it is false.
        if (v instanceof AbsListView) {
            AbsListView absListView = null;
            try{
                absListView = (AbsListView) v;
            }
            catch(Exception e){
                Log.d("PullToRefreshLayout", e.getMessage());
                return false;
            }
            if (absListView.getCount() == 0) {
                canPull = true;
            } else if (absListView.getFirstVisiblePosition() == 0
                    && absListView.getChildAt(0) != null
                    && absListView.getChildAt(0).getTop() >= 0) {
                canPull = true;
            } else {
                canPull = false;
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView recyclerView = null;
            try{
                recyclerView = (RecyclerView)v;
            }
            catch(Exception e){
                Log.d("PullToRefreshLayout", e.getMessage());
                return false;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int firstVisibleItemPosition = 0;

            if (layoutManager.getItemCount() == 0) {
                canPull = true;
            } else {
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemPosition =
                            ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (layoutManager instanceof GridLayoutManager) {
                    firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int totalItemCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                    int[] into = new int[totalItemCount];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(into);
                    firstVisibleItemPosition = minValue(into);
                }
                if (firstVisibleItemPosition == 0
                        && recyclerView.getChildAt(0) != null
                        && recyclerView.getChildAt(0).getTop() >= 0) {
                    canPull = true;
                } else {
                    canPull = false;
                }
            }
        }
        // Returns false so the content still handles the touch itself; other view types leave
        // canPull unchanged.
        return false;
    }

    /**
     * Returns the smallest element, so the array needs at least one entry; for example, {4, 2, 7}
     * gives 2.
     */
    private int minValue(int[] array) {
        int value = array[0];
        for (int a : array) {
            value = a < value ? a : value;
        }
        return value;
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    /**
     * Runs on the Timer's thread and only sends an empty message, so each tick is handled on the
     * handler's thread.
     */
    class RefreshTimerTask extends TimerTask {
        Handler handler;

        public RefreshTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }
    }
}
