/*
 * Overlay SurfaceView that plays a dot intro animation and then shows a scalable recording
 * indicator. A background thread started on surfaceCreated locks the canvas about every 10 ms and
 * calls drawC. A Handler on the view's creating thread advances PointAnimDrawable every 25 ms. The
 * render thread, the handler and the public setters all share mDrawLock, so drawable state never
 * changes mid-frame. showView starts the animation; when it ends, onPointAnimationEnd forwards to
 * the SpeechAnimListener, and because mShow stays true the ScaleDrawable is drawn until clean() is
 * called.
 */
package com.lorvelix.components.chance.ui.view.recordview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class AnimationView extends SurfaceView implements PointAnimDrawable.PointAnimListener {

    private static final int POINT_ANIM_UPDATE_MSG = 1;
    private static final String TAG = "AnimationView";


    private SpeechAnimListener mListener;
    PointAnimDrawable mPointAnimDrawable;
    private ScaleDrawable mScaleDrawable;
    /**
     * Written by the surface callbacks and read by the render thread, so it is volatile to make
     * the stop visible to the loop.
     */
    volatile boolean mDo = true;
    private boolean mShow = false;
    private final Object mDrawLock = new Object();

    public AnimationView(Context context) {
        super(context);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    final void drawC(Canvas canvas) {
        if (canvas != null) {
            synchronized (mDrawLock) {
                // A locked buffer can still hold an earlier frame, so it is wiped to fully
                // transparent before anything is drawn.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                canvas.save();
                // The running point animation wins; the scale indicator appears only after the
                // animation is over and showView has set mShow.
                if (mPointAnimDrawable.isAnimStart()) {
                    mPointAnimDrawable.draw(canvas);
                } else if (mShow) {
                    mScaleDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (mDrawLock) {
            // Both drawables centre themselves from their bounds, and updateStep uses the width to
            // decide when the dot rows meet, so bounds change under the lock.
            mScaleDrawable.setBounds(0, 0, w, h);
            mPointAnimDrawable.setBounds(0, 0, w, h);
        }
    }


    private void init(Context context) {
        getHolder().addCallback(surfaceCallback);
        // On top of the window with a translucent format, so the pixels cleared in drawC let the
        // content underneath show through.
        setZOrderOnTop(true);
        mScaleDrawable = new ScaleDrawable(context, getResources());
        mPointAnimDrawable = new PointAnimDrawable(context, getResources());
        mPointAnimDrawable.setListener(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }


    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            mDo = false;
        }

        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            // Render loop runs until the surface is destroyed.
            mDo = true;
            // One render thread per created surface; it leaves its loop after surfaceDestroyed
            // clears mDo.
            new Thread() {
                @Override
                public void run() {
                    while (mDo) {
                        Canvas canvas = null;
                        try {
                            // lockCanvas can return null when the surface is not usable; that
                            // frame is skipped, and the finally block posts only a canvas that was
                            // actually locked.
                            canvas = holder.lockCanvas();
                            if (canvas != null) {
                                drawC(canvas);
                            }
                        } finally {
                            if (canvas != null) {
                                holder.unlockCanvasAndPost(canvas);
                            }
                        }

                        try {
                            // Caps the loop at roughly 100 frames per second; an interrupt is only
                            // printed and the loop goes on.
                            Thread.sleep(10l);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }.start();
        }

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2,
                                   int arg3) {

        }
    };

    /**
     * Created without a Looper, so it handles messages on the thread that constructed the view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case POINT_ANIM_UPDATE_MSG:
                    boolean running;
                    synchronized (mDrawLock) {
                        // updateStep may end the animation and call onPointAnimationEnd right
                        // here, so the listener runs on this thread while mDrawLock is held.
                        mPointAnimDrawable.updateStep();
                        running = mPointAnimDrawable.isAnimStart();
                    }
                    // The 25 ms chain stops by itself once updateStep has cleared the running
                    // flag.
                    if (running) {
                        handler.sendEmptyMessageDelayed(POINT_ANIM_UPDATE_MSG, 25);
                    }
                    break;
            }
        }
    };

    public void showView() {
        synchronized (mDrawLock) {
            mShow = true;
            mPointAnimDrawable.startAnim();
        }
        // Dropping queued updates first keeps a single chain alive when showView is called
        // repeatedly; two chains would advance the animation twice as fast.
        handler.removeMessages(POINT_ANIM_UPDATE_MSG);
        handler.sendEmptyMessage(POINT_ANIM_UPDATE_MSG);
    }

    public void clean() {
        synchronized (mDrawLock) {
            // endAnim clears the flag and resets positions, so a queued update sees the animation
            // stopped and does not reschedule.
            mShow = false;
            mPointAnimDrawable.endAnim();
        }
    }

    public boolean isAnimStart() {
        synchronized (mDrawLock) {
            return mPointAnimDrawable.isAnimStart();
        }
    }

    public void setScaleSize(float scale) {
        synchronized (mDrawLock) {
            mScaleDrawable.setScaleSize(scale);
        }
    }

    public void setText(String text) {
        synchronized (mDrawLock) {
            mScaleDrawable.setText(text);
        }
    }

    public void setListener(SpeechAnimListener listener) {
        mListener = listener;
    }

    @Override
    public void onPointAnimationEnd() {
        if (mListener != null) {
            Log.i(TAG, "onStartAnimationEnd");
            mListener.onStartAnimationEnd();
        }
    }

    public static interface SpeechAnimListener {
        public void onStartAnimationEnd();
    }

}
