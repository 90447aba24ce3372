/*
 * Pull-to-refresh container that shifts a header and the content down by moveDeltaY, which
 * dispatchTouchEvent grows from finger movement with damping. Touch handling moves State from
 * RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH against refreshDistance. A release past it
 * enters REFRESHING and calls the listener's onLoad. onLayout places the header just above the
 * content at that offset, and finishRefresh stops the header animations and hands a delayed
 * message to the handler. Nothing is intercepted until setHeaderView has been called.
 */
package com.lorvelix.ui.refresh;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.LogUtil;

public class QDPullToRefreshLayout extends RelativeLayout {
    public static final String TAG = QDPullToRefreshLayout.class.getSimpleName();

    /**
     * Pull phases; within this class the int codes appear only in log output.
     */
    public enum State {
        RESET(0),
        PULL_TO_REFRESH(1),
        RELEASE_TO_REFRESH(2),
        REFRESHING(3);

        private int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private LoadListener refreshListener;
    /**
     * Asked on each downward move whether the content may be pulled; when null, pulling is always
     * allowed.
     */
    RefreshChecker refreshChecker;
    ImageView loadingView;
    private ImageView pullIcon;
    private View headerView;
    /**
     * The second child, captured on the first layout once a header exists; the header itself comes
     * from setHeaderView, not from the children.
     */
    View contentView;
    State state = State.RESET;
    private boolean layoutInitialized;
    private boolean resetPending = false;

    /**
     * Current pull offset in pixels; onLayout shifts header and content down by it, and touch
     * moves keep it between 0 and a third of the measured height.
     */
    float moveDeltaY = 0;
    private float downY;
    private boolean isPulling = false;
    private boolean isNestedAdapterView;
    private boolean isPressed = false;
    private boolean isAnimating = false;

    public interface RefreshChecker {
        boolean checkCanDoRefresh(View view);
    }

    /**
     * Distance that separates PULL_TO_REFRESH from RELEASE_TO_REFRESH; replaced on the first
     * header layout.
     */
    float refreshDistance = 150.0F;

    public float pullSpeed = 8f;
    /**
     * Divisor applied to finger movement, recomputed on each move so pulling gets harder as the
     * offset grows.
     */
    private float dampingFactor = 2f;
    /**
     * Offset a pull must exceed before it counts as a drag and the children are sent a cancel.
     */
    private int touchSlop;

    @SuppressLint("HandlerLeak")
    Handler handler = new RefreshHandler(this);

    public QDPullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public QDPullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QDPullToRefreshLayout(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnRefreshListener(LoadListener listener) {
        refreshListener = listener;
    }

    public void setViewEnableHandler(RefreshChecker handler) {
        refreshChecker = handler;
    }

    public void setIsNestedAdapterView(boolean isNested) {
        isNestedAdapterView = isNested;
    }

    /**
     * Only REFRESHING has side effects: the pull icon fades out, and two runnables are posted at
     * 300 and 663 ms. Other states only store the value, so callers request layout themselves.
     */
    void setState(State state) {
        this.state = state;
        switch (state) {
            case REFRESHING:
                updateIconAnimation(State.RELEASE_TO_REFRESH);
                handler.postDelayed(new ReleaseRunnable(this), 300);
                handler.postDelayed(new RefreshingRunnable(this), 663);
                break;
        }
    }

    /**
     * Stops a running loading animation and the icon rotation, returns to RESET and sends message
     * 0 to the handler after 800 ms; this method leaves moveDeltaY as it is.
     */
    public void finishRefresh() {
        if (loadingView != null) {
            hideLoadingAnimation();
        }
        if (pullIcon != null && pullIcon.getAnimation() != null) {
            pullIcon.clearAnimation();
        }
        resetPending = true;
        setState(State.RESET);
        handler.sendEmptyMessageDelayed(0, 800);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        LogUtil.verbose(TAG, "dispatchTouchEvent disallowInterceptTouchEvent >>> " + disallowIntercept);

        // Without a header, or while interception is disallowed, events go straight to the
        // children.
        if (!hasHeaderView()) {
            return dispatchTouchEventSuper(event);
        }

        if (disallowIntercept) {
            return dispatchTouchEventSuper(event);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                isPressed = true;
                // A press inside the visible header area, above the shifted content, is consumed
                // and not sent to the children.
                if (event.getY() < moveDeltaY) return true;

                dispatchTouchEventSuper(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are tracked only after a down seen here; while REFRESHING they are still
                // consumed but leave the offset unchanged.
                if (isPressed) {
                    LogUtil.verbose(TAG, "mCurrentState != State.REFRESHING >>>" + (state != State.REFRESHING));

                    if (state != State.REFRESHING) {
                        // downY is reset after each move, so each event adds only its own delta,
                        // scaled down by the current damping.
                        moveDeltaY += (event.getY() - downY) / dampingFactor;
                        LogUtil.verbose(TAG, "movedeltaY >>> " + moveDeltaY);
                        downY = event.getY();

                        // If the checker refuses, the offset is dropped and the move reaches the
                        // children as a normal scroll.
                        if (moveDeltaY > 0 && refreshChecker != null
                                && !refreshChecker.checkCanDoRefresh(contentView)) {
                            moveDeltaY = 0;
                            return dispatchTouchEventSuper(event);
                        }

                        // Pushing back above the start ends the pull: the offset clamps to 0, the
                        // state returns to RESET and the children get the move.
                        if (moveDeltaY <= 0) {
                            LogUtil.verbose(TAG, "current moveDeltaY >>> " + moveDeltaY);
                            moveDeltaY = 0;
                            if (state != State.RESET) {
                                setState(State.RESET);
                                requestLayout();
                            }
                            return dispatchTouchEventSuper(event);
                        }

                        // Offset is capped at a third of the height; for a 900 px view that is
                        // 300.
                        int maxMoveDeltaY = getMeasuredHeight() / 3;
                        if (moveDeltaY > maxMoveDeltaY) {
                            moveDeltaY = maxMoveDeltaY;
                        }

                        // Damping is 2 at rest and rises with offset. At the 300 px cap of a 900
                        // px view, tan(pi/6) is about 0.577, giving about 3.15. The cap keeps the
                        // angle below pi/2, so tan stays finite.
                        dampingFactor = (float) (2 + 2 * Math.tan(1.5707963267948966 / getMeasuredHeight() * moveDeltaY));

                        // Past touch slop, each move sends the children a copy turned into
                        // ACTION_CANCEL, with the pointer index kept in bits 8 and up, so they
                        // drop any press or scroll in progress.
                        if (moveDeltaY > touchSlop) {
                            LogUtil.verbose(TAG, "mTouchSlop current state >>> " + state);

                            if (state == State.RESET) {
                                setState(State.PULL_TO_REFRESH);
                            }
                            MotionEvent motionEvent = MotionEvent.obtain(event);
                            motionEvent.setAction(event.getActionIndex() << 8 | MotionEvent.ACTION_CANCEL);
                            dispatchTouchEventSuper(motionEvent);
                            motionEvent.recycle();
                            requestLayout();
                        }

                        updateIconAlpha(moveDeltaY, refreshDistance);

                        // The state follows the offset against refreshDistance in both directions
                        // while the finger moves.
                        switch (state) {
                            case PULL_TO_REFRESH:
                                LogUtil.verbose(TAG, "action move refreshTopViewDistanceY >>> " + refreshDistance);
                                if (moveDeltaY >= refreshDistance) {
                                    setState(State.RELEASE_TO_REFRESH);
                                }
                                break;
                            case RELEASE_TO_REFRESH:
                                if (moveDeltaY <= refreshDistance) {
                                    setState(State.PULL_TO_REFRESH);
                                }
                                break;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                LogUtil.verbose(TAG, "event >>> " + event.getAction());
                LogUtil.verbose(TAG, "current state >>> " + state.getCode());
                // A release short of the threshold snaps the offset back to 0. One past it
                // schedules message 1 in 5 ms, enters REFRESHING and calls onLoad. RESET and
                // REFRESHING are left unchanged, and the event still reaches the children.
                switch (state) {
                    case PULL_TO_REFRESH:
                        setState(State.RESET);
                        moveDeltaY = 0;
                        requestLayout();
                        break;
                    case RELEASE_TO_REFRESH:
                        handler.sendEmptyMessageDelayed(1, 5);
                        setState(State.REFRESHING);
                        if (refreshListener != null) {
                            refreshListener.onLoad();
                        }
                        break;
                }

                return dispatchTouchEventSuper(event);
            default:
                return dispatchTouchEventSuper(event);
        }

        // Moves handled above are consumed, so the children do not scroll during the pull.
        return true;
    }

    private boolean dispatchTouchEventSuper(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private boolean disallowIntercept = false;

    /**
     * Besides the local flag, the request goes to super, which passes it on to the ancestors so
     * they stop intercepting too.
     */
    public void setDisallowIntercept(boolean disallow) {
        disallowIntercept = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.verbose(TAG, "onTouchEvent action >>> " + event.getAction());

        return super.onTouchEvent(event);
    }

    /**
     * A null header is ignored; the touch and animation code uses loadingView and pullIcon, so the
     * header is expected to contain both ids.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
            loadingView = (ImageView) headerView.findViewById(R.id.loading_view);
            pullIcon = (ImageView) headerView.findViewById(R.id.pull_icon);
        }
    }

    private boolean hasHeaderView() {
        return headerView != null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!hasHeaderView()) {
            super.onLayout(changed, l, t, r, b);
            return;
        }
        // Done once: content is taken from child index 1, and refreshDistance is four fifths of
        // the header's first child height with integer division. For example, 203 px gives 203/5 =
        // 40, times 4 = 160.
        if (!layoutInitialized) {
            layoutInitialized = true;
            contentView = getChildAt(1);
            refreshDistance = ((ViewGroup) headerView).getChildAt(0).getMeasuredHeight() / 5 * 4;
            LogUtil.verbose(TAG, "mPullToRrefreshDownDistanceY >>> " + refreshDistance);
        }
        // Header sits directly above the content with its bottom at moveDeltaY, so at 0 it is
        // fully above the top edge.
        headerView.layout(0, (int) moveDeltaY - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), (int) moveDeltaY);
        contentView.layout(0, (int) moveDeltaY, contentView.getMeasuredWidth(), (int) moveDeltaY + contentView.getMeasuredHeight());
    }

    @SuppressLint("NewApi")
    private void updateIconAlpha(float pullDistance, float maxPullDistance) {
        // Once the loading animation is running, the icon is left alone.
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            return;
        }

        // Icon stays hidden for the first 40 px, then fades in linearly. With refreshDistance 160,
        // an offset of 80 gives 0.5, and 160 or more gives 1.
        float alpha = pullDistance < 40 ? 0 : pullDistance / maxPullDistance;
        pullIcon.setAlpha(alpha > 1 ? 1 : alpha);

        if (pullIcon.getAnimation() == null) {
            updateIconAnimation(State.PULL_TO_REFRESH);
        }
    }

    @SuppressLint("NewApi")
    private void updateIconAnimation(State state) {
        if (state == State.PULL_TO_REFRESH) {
            if (pullIcon.getAnimation() == null) {
                final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
                LinearInterpolator lin = new LinearInterpolator();
                anim.setInterpolator(lin);
                anim.setDuration(1000);
                anim.setRepeatMode(Animation.RESTART);
                pullIcon.startAnimation(anim);
            }
        } else if (state == State.RELEASE_TO_REFRESH) {
            ObjectAnimator.ofFloat(pullIcon, View.ALPHA, new float[]{1, 0}).setDuration(300).start();
        }
    }

    @SuppressLint("NewApi")
    final void updateLoadingAnimation(State state) {
        if (state == State.RELEASE_TO_REFRESH) {
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, new float[]{0, 1}).setDuration(50).start();
        }
        int animResId = state == State.RELEASE_TO_REFRESH ? R.anim.load_star_drop : R.anim.load_star_wave;
        loadingView.setImageResource(animResId);
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.setOneShot(state == State.RELEASE_TO_REFRESH);
        loadingView.setImageDrawable(loadingDrawable);
        loadingDrawable.start();
    }

    @SuppressLint("NewApi")
    private void hideLoadingAnimation() {
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (loadingDrawable != null && loadingDrawable.isRunning()) {
            ObjectAnimator.ofFloat(loadingView, View.ALPHA, new float[]{1, 0}).setDuration(500).start();
            handler.postDelayed(new StopLoadingAnimRunnable(this), 500);
        }
    }
}
