/*
 * Shows a doodle layer that draws the user's own strokes and replays strokes received from
 * elsewhere on a SurfaceView. A background render loop redraws the surface about every 50 ms from
 * concurrent collections that the UI thread and a Timer thread fill. Touch input builds a local
 * stroke, records its points, hands them as JSON to PaintViewCallBack.onHasDraw and starts a
 * countdown that later fades the local strokes out over 1000 ms. Received JSON is parsed into
 * point lists and queued; performTimer and playDraw replay each queued stroke one segment every 30
 * ms, then a second countdown fades the replayed strokes and reports onPlayComplete.
 */
package com.lorvelix.ui.view.doodle;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvelix.entity.DoodleMsgModel;
import com.lorvelix.model.DoodleMsgConverter;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.tools.CountdownTimer;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

@SuppressLint({"NewApi", "HandlerLeak"})
public class DoodlePaintView extends SurfaceView implements SurfaceHolder.Callback {
    // Durations passed to the two CountdownTimer instances; mMaxDownTimer is used only by the
    // local timer, and mMaxIMDownTimer by both.
    private static final long mMaxDownTimer = 2000;
    private static final long mMaxIMDownTimer = 2000;
    private SurfaceHolder mSurfaceHolder = null;
    private Paint mClearScreen = new Paint();
    private DoodlePath curAction = null;
    // Stroke currently being replayed from a received message; set in performTimer, extended by
    // playDraw and cleared when the queue runs out.
    DoodlePath replayAction = null;
    private int mCurrentColor = Color.RED;
    private boolean mCanDraw = true;
    private int currentSize = 5;

    // Finished local strokes that are fading out, keyed by the local countdown timer's key; an
    // entry is removed when its fade animation ends.
    ConcurrentHashMap<Integer, CopyOnWriteArrayList<DoodlePath>> mDrawMap = new ConcurrentHashMap<>();
    // Current alpha (255 down to 0) for each key in mDrawMap; doDraw uses it only while this map
    // is non-empty.
    ConcurrentHashMap<Integer, Integer> mDrawAlphaMap = new ConcurrentHashMap<>();
    // Local strokes drawn since the last fade; null until the first ACTION_DOWN and again after
    // the countdown moves it into mDrawMap.
    CopyOnWriteArrayList<DoodlePath> mDrawDoodlePaths;
    // Replayed strokes that are fading out, with their alpha in mPlayAlphaMap, filled and emptied
    // by mIMCountDownTimer the same way as mDrawMap.
    ConcurrentHashMap<Integer, CopyOnWriteArrayList<DoodlePath>> mPlayMap = new ConcurrentHashMap<>();
    ConcurrentHashMap<Integer, Integer> mPlayAlphaMap = new ConcurrentHashMap<>();

    // Replayed strokes waiting for mIMCountDownTimer to fade them; performTimer adds each new
    // replay stroke here.
    CopyOnWriteArrayList<DoodlePath> mPlayDoodlePaths;
    // Queue of received strokes as point lists; mDoodlePathIndex points at the one being replayed,
    // and the whole queue is cleared once the last one finishes.
    CopyOnWriteArrayList<List<DoodleMsgModel.DoodleEntity>> mPlayDoodlePathArray;

    float mWidth, mHeight;
    int mTopY, mBottomY;
    int mDoodlePathIndex;

    // Index of the point the replay has reached inside the current stroke; the TimerTask
    // increments it before playDraw reads it.
    int next = 1;
    // startX/startY hold the last replayed point, so each playDraw call draws one segment from it
    // to endX/endY.
    private float startX, startY, endX, endY;

    private Timer timer = new Timer();
    TimerTask playtask = null;

    // Points of the local gesture in progress, reset on ACTION_DOWN and converted to JSON on
    // ACTION_UP.
    private List<DoodleMsgModel.DoodleEntity> mDrawPoints = new ArrayList<>();
    private DoodleMsgModel.DoodleEntity mPointF;

    private Thread mMainThread;
    private MyLoop mLoop;
    private boolean mIsDrawing;
    // True only when the last received stroke went into an empty queue, meaning no replay chain is
    // running and receivePlayCommond must start one.
    boolean mIsPlayDrawing;
    private int mMaxHeigt;

    private PaintViewCallBack mPaintViewCallBack;
    PaintViewPlayCallBack mPaintViewPlayCallBack;

    // Counters behind generKey and generPlayKey; each is read once when its countdown timer field
    // is built, so those timers are built with 0.
    private int key = 0;
    private int playKey = 0;

    public DoodlePaintView(Context context) {
        super(context);
        init();
    }

    public DoodlePaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoodlePaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    // Registers this view for surface callbacks, so surfaceCreated starts the render thread and
    // surfaceDestroyed stops it.
    private void init() {
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.addCallback(this);
        setFocusable(true);
    }

    public void setCallBack(PaintViewCallBack callback) {
        this.mPaintViewCallBack = callback;
    }

    public void setPlayCallBack(PaintViewPlayCallBack callback) {
        this.mPaintViewPlayCallBack = callback;
    }

    public void removePlayCallBack() {
        this.mPaintViewPlayCallBack = null;
    }

    // Returns the counter, then increments it; the modulo turns only a value of exactly
    // Integer.MAX_VALUE into 0.
    public int generKey() {
        return (key++) % Integer.MAX_VALUE;
    }

    public int generPlayKey() {
        return (playKey++) % Integer.MAX_VALUE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.verbose("Doodle", "surfaceCreated");
        mLoop = new MyLoop();
        mLoop.setState(true);
        mMainThread = new Thread(mLoop);
        mMainThread.start();
    }

    // True before the first surfaceCreated and after surfaceDestroyed or release, since both paths
    // set mLoop to null.
    public boolean isDestroy() {
        return mLoop == null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        LogUtil.verbose("Doodle", "onSizeChanged");
        mWidth = w;
        mHeight = h;
        // Clamps the height used for point scaling to the height set in setParentLocation, e.g. h
        // = 1920 with a max of 1200 gives 1200; a later setParentLocation does not clamp again.
        if (mHeight != 0 && mMaxHeigt != 0) {
            mHeight = Math.min(mHeight, mMaxHeigt);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @SuppressLint("WrongCall")
    public void doDraw(Canvas canvas) {
        if (canvas == null) {
            LogUtil.verbose("Doodle", "canvas is null");
            return;
        }
        if (canvas != null) {
            // CLEAR makes every pixel transparent, so each frame starts empty and strokes from the
            // last frame do not remain.
            mClearScreen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(mClearScreen);
            mClearScreen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        if (isShown() && !mDrawMap.isEmpty()) {
            Set<Integer> keys = mDrawMap.keySet();
            for (Integer key : keys) {
                CopyOnWriteArrayList<DoodlePath> lists = mDrawMap.get(key);
                if (lists == null) {
                    continue;
                }
                // Once any fade has an alpha entry, a path is drawn only if its own key has one
                // too; with no alpha entries, every path is drawn at full strength.
                boolean isNeedAlpha = !mDrawAlphaMap.isEmpty();
                for (DoodlePath path : lists) {
                    if (path != null) {
                        if (isNeedAlpha) {
                            if (key == null) {
                                LogUtil.info("Doodle", "key is null");
                            }
                            if (mDrawAlphaMap.get(key) == null) {
                                LogUtil.info("Doodle", "get key is null");
                            }
                            if (key != null && mDrawAlphaMap.get(key) != null) {
                                path.draw(canvas, mDrawAlphaMap.get(key));
                            }
                        } else {
                            path.draw(canvas);
                        }
                    }
                }
            }
        }

        if (isShown() && mDrawDoodlePaths != null && !mDrawDoodlePaths.isEmpty()) {
            for (DoodlePath path : mDrawDoodlePaths) {
                if (path != null) {
                    path.draw(canvas);
                }
            }
        }

        // Reads the field once, because the UI thread can set it to null between the check and the
        // draw call.
        DoodlePath action = curAction;
        if (isShown() && action != null) {
            action.draw(canvas);
        }

        if (isShown() && !mPlayMap.isEmpty()) {
            Set<Integer> keys = mPlayMap.keySet();
            for (Integer key : keys) {
                CopyOnWriteArrayList<DoodlePath> lists = mPlayMap.get(key);
                if (lists == null) {
                    continue;
                }
                boolean isNeedAlpha = !mPlayAlphaMap.isEmpty();
                for (DoodlePath path : lists) {
                    if (path != null) {
                        if (isNeedAlpha) {
                            if (key == null) {
                                LogUtil.info("Doodle", "key is null");
                            }
                            if (mPlayAlphaMap.get(key) == null) {
                                LogUtil.info("Doodle", "get key is null");
                            }
                            if (key != null && mPlayAlphaMap.get(key) != null) {
                                path.draw(canvas, mPlayAlphaMap.get(key));
                            }
                        } else {
                            path.draw(canvas);
                        }
                    }
                }
            }
        }

        if (isShown() && mPlayDoodlePaths != null && !mPlayDoodlePaths.isEmpty()) {
            for (DoodlePath path : mPlayDoodlePaths) {
                if (path != null) {
                    path.draw(canvas);
                }
            }
        }

        // Same single read as for curAction, because the Timer thread reassigns replayAction while
        // this runs.
        DoodlePath replay = replayAction;
        if (isShown() && replay != null) {
            replay.draw(canvas);
        }
        super.onDraw(canvas);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
        LogUtil.verbose("Doodle", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtil.verbose("Doodle", "surfaceDestroyed");
        // Clears the loop flag; the render thread leaves after its current frame, which may still
        // try to lock the surface once.
        if (mLoop != null) {
            mLoop.setState(false);
            mLoop = null;
            mMainThread = null;
        }
    }

    // Stops rendering, detaches from the surface and empties every stroke collection, so nothing
    // is drawn if the view comes back.
    public void release() {
        if (mLoop != null) {
            mLoop.setState(false);
            mLoop = null;
            mMainThread = null;
        }

        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }

        if (mDrawDoodlePaths != null) {
            mDrawDoodlePaths.clear();
        }

        if (mDrawMap != null) {
            mDrawMap.clear();
        }
        if (mDrawAlphaMap != null) {
            mDrawAlphaMap.clear();
        }
        if (mPlayMap != null) {
            mPlayMap.clear();
        }
        if (mPlayAlphaMap != null) {
            mPlayAlphaMap.clear();
        }

        if (mPlayDoodlePaths != null) {
            mPlayDoodlePaths.clear();
        }

        if (mPlayDoodlePathArray != null) {
            mPlayDoodlePathArray.clear();
        }

        if (mDrawPoints != null) {
            mDrawPoints.clear();
        }

        if (playtask != null) {
            playtask.cancel();
        }
        // A cancelled Timer takes no more tasks, so a later performTimer throws
        // IllegalStateException in schedule, which its catch block prints.
        timer.cancel();

        if (handler != null) {
            // This drops any messages still queued on handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    // Fades the local strokes when it finishes: moves the current list into mDrawMap under its
    // key, starts the alpha at 255 and animates it to 0 over 1000 ms.
    private CountdownTimer mCountDownTimer = new CountdownTimer(mMaxDownTimer, mMaxIMDownTimer, generKey()) {
        @Override
        public void onFinish() {
            try {
                // Setting mDrawDoodlePaths to null makes the next ACTION_DOWN start a fresh list,
                // so new strokes do not join the fading batch.
                mDrawMap.put(getKey(), mDrawDoodlePaths);
                mDrawDoodlePaths = null;
                mDrawAlphaMap.put(getKey(), 255);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator arg0) {
                        int value = (int) arg0.getAnimatedValue();
                        mDrawAlphaMap.put(getKey(), value);
                    }


                });

                valueAnimator.addListener(new ValueAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removes the batch once the alpha reaches 0; the render loop then stops
                        // drawing those strokes.
                        mDrawMap.remove(getKey());
                        mDrawAlphaMap.remove(getKey());
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                valueAnimator.setDuration(1000);
                valueAnimator.start();
            } catch (Throwable e) {
            }
        }

    };


    // Counterpart of mCountDownTimer for replayed strokes; it is started when a replayed stroke
    // ends and cancelled when another stroke arrives or starts replaying.
    CountdownTimer mIMCountDownTimer = new CountdownTimer(mMaxIMDownTimer, mMaxIMDownTimer, generPlayKey()) {
        @Override
        public void onFinish() {
            try {
                // Checks for null, unlike the local timer, because a burst of one-point strokes
                // can finish without ever creating mPlayDoodlePaths.
                if (mPlayDoodlePaths != null) {
                    mPlayMap.put(getKey(), mPlayDoodlePaths);
                    mPlayDoodlePaths = null;
                }

                mPlayAlphaMap.put(getKey(), 255);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator arg0) {
                        int value = (int) arg0.getAnimatedValue();
                        mPlayAlphaMap.put(getKey(), value);
                    }


                });

                valueAnimator.addListener(new ValueAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mPlayMap.remove(getKey());
                        mPlayAlphaMap.remove(getKey());
                        // Reports completion only after the fade, so the listener hears once per
                        // faded batch, not once per stroke.
                        if (mPaintViewPlayCallBack != null) {
                            mPaintViewPlayCallBack.onPlayComplete();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
                valueAnimator.setDuration(1000);
                valueAnimator.start();
            } catch (Throwable e) {
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes down, move and up while drawing and passes any other action, or any touch while
        // drawing is off, to the superclass.
        int action = event.getAction();
        LogUtil.verbose("PaintView", "onTouchEvent:" + action);
        if (!mCanDraw) {
            return super.onTouchEvent(event);
        }
        switch (action) {

            // A new touch cancels the pending fade, so strokes drawn within the countdown build up
            // in the same list and fade together.
            case MotionEvent.ACTION_DOWN: {
                mIsDrawing = true;
                mDrawPoints.clear();
                mCountDownTimer.doCancel();
                if (mDrawDoodlePaths == null) {
                    mDrawDoodlePaths = new CopyOnWriteArrayList<>();
                }
                curAction = new DoodlePath(event.getX(), event.getY(), currentSize, mCurrentColor);
                LogUtil.verbose("Doodle", "ACTION_DOWN getX:" + event.getX() + ",getY:" + event.getY());
                // Only the DOWN point carries the colour; the MOVE points below carry -1.
                mPointF = new DoodleMsgModel.DoodleEntity(DoodleMsgModel.PointType.DOWN.getType(), event.getX(), event.getY(), mCurrentColor);
                mDrawPoints.add(mPointF);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // When no gesture is active, MOVE falls through to the UP case, whose check also
                // fails, and reaches default; a cancelled gesture keeps curAction until the next
                // DOWN.
                if (mIsDrawing) {
                    if (mPaintViewCallBack != null) {
                        mPaintViewCallBack.onTouchDown();
                    }
                    curAction.touchMove(event);
                    mPointF = new DoodleMsgModel.DoodleEntity(DoodleMsgModel.PointType.MOVE.getType(), event.getX(), event.getY(), -1);
                    LogUtil.verbose("Doodle", "ACTION_MOVE getX:" + event.getX() + ",getY:" + event.getY());
                    mDrawPoints.add(mPointF);
                    break;
                }
            }
            // Adds the lift-off point as a final MOVE, sends the whole gesture as JSON scaled with
            // the parent bounds and view size, keeps the finished stroke and starts the fade
            // countdown.
            case MotionEvent.ACTION_UP: {
                if (mIsDrawing) {
                    curAction.touchMove(event);
                    mPointF = new DoodleMsgModel.DoodleEntity(DoodleMsgModel.PointType.MOVE.getType(), event.getX(), event.getY(), -1);
                    mDrawPoints.add(mPointF);
                    if (mPaintViewCallBack != null) {
                        JSONObject json = DoodleMsgConverter.toDoodleJson(mDrawPoints, mTopY, mBottomY, mWidth, mHeight);
                        mPaintViewCallBack.onHasDraw(json);
                    }
                    mDrawDoodlePaths.add(curAction);
                    curAction = null;
                    mCountDownTimer.start();
                    mIsDrawing = false;
                    break;
                }
            }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    // Parses the JSON with the same bounds and size used for sending, then queues the stroke on
    // the main thread after 250 ms.
    public void receiveDoodleMsg(final String json) {
        LogUtil.verbose("Doodle", "receiveDoodleMsg");
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIMCountDownTimer.doCancel();
                List<DoodleMsgModel.DoodleEntity> points = DoodleMsgConverter.parseDoodlePoints(json, mTopY, mBottomY, mWidth, mHeight);
                if (points != null && !points.isEmpty()) {
                    // Copies the parsed points, because the parsed list is cleared just below
                    // while the queue keeps the copy.
                    List<DoodleMsgModel.DoodleEntity> doodleEntities = new ArrayList<>(points);
                    if (mPlayDoodlePathArray == null) {
                        mPlayDoodlePathArray = new CopyOnWriteArrayList<>();
                    }
                    // Shares the lock with the end of the TimerTask chain: a stroke added before
                    // that check is picked up by the running chain, and one added after the queue
                    // is cleared finds it empty and starts a new chain.
                    synchronized (DoodlePaintView.this) {
                        mIsPlayDrawing = mPlayDoodlePathArray.isEmpty();
                        mPlayDoodlePathArray.add(doodleEntities);
                    }
                    points.clear();
                    receivePlayCommond();
                }
            }
        }, 250);
    }

    // Starts a replay chain only when the newest stroke landed in an empty queue; otherwise the
    // running chain reaches it in turn.
    final void receivePlayCommond() {
        LogUtil.verbose("Doodle", "size:" + mPlayDoodlePathArray.size());
        LogUtil.verbose("Doodle", "mIsPlayDrawing:" + mIsPlayDrawing);
        if (mIsPlayDrawing && !mPlayDoodlePathArray.isEmpty()) {
            performTimer();
        }
    }

    // Replays the stroke at mDoodlePathIndex: builds its path at the first point, then schedules a
    // task that adds one point every 30 ms. The first call runs on the main thread; later calls
    // come from the Timer thread once a stroke ends.
    final void performTimer() {
        try {
            replayAction = null;
            final List<DoodleMsgModel.DoodleEntity> points = mPlayDoodlePathArray.get(mDoodlePathIndex);
            if (!points.isEmpty()) {
                // A stroke with one point gets no new path and no reset of next, so on its first
                // run the task finds next at or past the size and moves on.
                if (points.size() > 1) {
                    mIMCountDownTimer.doCancel();
                    DoodleMsgModel.DoodleEntity pointF = points.get(0);
                    startX = pointF.x;
                    startY = pointF.y;
                    // Uses the resource colour unless the first point carries a colour string.
                    int color = getResources().getColor(R.color.paint_default_color);
                    if (!TextUtils.isEmpty(pointF.color)) {
                        color = pointF.toHexIntValue(pointF.color);
                        LogUtil.verbose("Doodle", "new Color:" + color);
                    }
                    replayAction = new DoodlePath(startX, startY, currentSize, color);
                    if (mPlayDoodlePaths == null) {
                        mPlayDoodlePaths = new CopyOnWriteArrayList<>();
                    }
                    mPlayDoodlePaths.add(replayAction);
                    next = 0;
                }
                // For a 5-point stroke next starts at 0: runs 1 to 4 draw segments to points 1 to
                // 4, and run 5 sees next = 5, ends the task and starts the fade countdown.
                playtask = new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer thread, and playDraw reads next here on the same
                        // thread.
                        next++;
                        LogUtil.verbose("debug", "next:" + next);
                        if (next < points.size()) {
                            playDraw();
                        } else {
                            playtask.cancel();
                            mIMCountDownTimer.start();
                            mDoodlePathIndex++;
                            LogUtil.verbose("debug", "line_index:" + mDoodlePathIndex);

                            // Under the lock, either starts the next queued stroke or, with none
                            // left, resets the index, the point counter and the queue.
                            synchronized (DoodlePaintView.this) {
                                if (mDoodlePathIndex < mPlayDoodlePathArray.size()) {
                                    performTimer();
                                } else {
                                    replayAction = null;
                                    mPlayDoodlePathArray.clear();
                                    mDoodlePathIndex = 0;
                                    next = 0;
                                }
                            }

                        }
                    }
                };
                // Runs at once and then every 30 ms on the single Timer thread.
                timer.schedule(playtask, 0, (long) (20 + 10));
            }


        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

    }

    // Runs playDraw on the thread this handler was created on for any message it gets; release
    // removes any that are still queued.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playDraw();
        }
    };

    // Draws one replay segment from the last point to point next of the current stroke and makes
    // that point the new start.
    final void playDraw() {
        try {

            // Exceptions are swallowed, so a call made after the queue is cleared throws here
            // and draws nothing.
            endX = mPlayDoodlePathArray.get(mDoodlePathIndex).get(next).x;
            endY = mPlayDoodlePathArray.get(mDoodlePathIndex).get(next).y;
            LogUtil.verbose("debug", "point x:" + endX + ", y:" + endY);
            // Without a replay path, as for a one-point stroke, only the start point moves.
            if (replayAction != null) {
                replayAction.playDrawMove(startX, startY, endX, endY);
            }
            startX = endX;
            startY = endY;

        } catch (Exception e) {
        }
    }

    public void setPaintColor(int color) {
        LogUtil.verbose("Doodle", "color:" + color);
        this.mCurrentColor = color;
    }

    public void setCanDraw(boolean isCanDraw) {
        this.mCanDraw = isCanDraw;
    }

    // Stores the parent's vertical bounds used in point scaling and the maximum height that
    // onSizeChanged applies to mHeight.
    public void setParentLocation(int topY, int bottomY, int maxHeight) {
        this.mTopY = topY;
        this.mBottomY = bottomY;
        this.mMaxHeigt = maxHeight;
        LogUtil.verbose("Doodle", "mTopY:" + mTopY + ",mBottomY:" + mBottomY + ",mMaxHeigt:" + mMaxHeigt);
    }

    public void setPaintSize(int size) {
        this.currentSize = size;
    }

    // Background render loop: redraws the surface roughly every 50 ms while running.
    private class MyLoop implements Runnable {

        private volatile boolean mIsRunning;

        public void setState(boolean isRunning) {
            mIsRunning = isRunning;
        }

        @Override
        public void run() {
            // Each pass locks the canvas, draws under the holder's lock, sleeps 50 ms and only
            // then posts the frame.
            while (mIsRunning) {
                Canvas canvas = null;
                try {
                    // Returns null when the surface is not ready; doDraw then returns at once and
                    // nothing is posted.
                    canvas = mSurfaceHolder.lockCanvas(null);
                    synchronized (mSurfaceHolder) {
                        doDraw(canvas);
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        try {
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Told by mIMCountDownTimer each time a batch of replayed strokes has faded out.
    interface PaintViewPlayCallBack {
        void onPlayComplete();

    }
}
