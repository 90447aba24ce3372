/*
 * Shows overlapping children that the user can move, rotate and scale with one or two fingers.
 * Every child is laid out at the origin at its measured size; where it appears comes only from its
 * Matrix in mMatrix, which drawChild applies to the canvas and the hit tests invert to map touches
 * into the child. dispatchTouchEvent picks the topmost child under the touch, moves it and its
 * matrix to the end of both lists, and onMoveEvent then edits that matrix as the fingers move.
 * Taps, long presses, moves and ups go to the listeners, and aniChildToMatrix animates a child's
 * matrix to a target.
 */
package com.lorvelix.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Each child is placed only by its own Matrix. mMatrix must stay index-aligned with the children,
 * which addView(View), addView(View, LayoutParams) (also used for children declared in XML),
 * addView(View, Matrix), removeView and the bringToFront swaps below keep.
 */
public class EditViewLayout extends ViewGroup {

    private PointF mDownPoint = new PointF();
    /**
     * The same Matrix object held in mMatrix for the selected child, so changing it changes how
     * that child is drawn.
     */
    protected Matrix mCurrentMatrix;
    /**
     * In two-finger mode this is the last position of the first pointer, paired with
     * mTwoDownPointTwo for the second.
     */
    protected PointF mLastPoint = new PointF();
    private PointF mTwoDownPointTwo = new PointF();
    private Matrix mTempMatrix = new Matrix();
    private View mCurrentSelectChildView;
    protected ArrayList<Matrix> mMatrix = new ArrayList<>();
    private boolean mTouchEnable = true;
    private boolean isMoved;

    /**
     * Pixels that either axis must move past before a touch counts as a drag; smaller moves never
     * reach onMoveEvent.
     */
    private int minSize = 20;
    private boolean isTwoPoiState;
    private float[] src = null;
    private OnClickChildListener mListener;
    private OnViewEventListener mMoveListener;
    private Runnable mLongPressRunnable;
    private long pressTime;
    private boolean isDown;
    private boolean mHandleAllEvent;
    ImageView iv;

    public EditViewLayout(Context context) {
        super(context);
    }

    public EditViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.w("edit-view", "onLayout");
        for(int i=0; i< getChildCount(); i++){
            View child = getChildAt(i);
            // The hit tests compare against these boxes, so they rely on each child's left and top
            // being zero.
            child.layout(0, 0,
                    child.getMeasuredWidth(),
                    child.getMeasuredHeight());
        }
    }

    public interface OnViewEventListener {
        public void onMove(View v, MotionEvent e);

        public void onUp(View v, MotionEvent e);

        public void onLongPress(View v);
    }

    public void setOnMoveListener(OnViewEventListener listener) {
        mMoveListener = listener;
    }

    public void setTouchEnable(boolean b) {
        mTouchEnable = b;
    }

    public interface OnAniEndCallback {
        public void onEnd();
    }

    /**
     * Interpolates each of the nine matrix values linearly from current to target, so a scale
     * value going from 1 to 2 is 1.5 halfway. The child's live matrix is edited in place; if the
     * view is not a child nothing runs and the callback is never called.
     */
    public void aniChildToMatrix(View child, Matrix toMatrix,final OnAniEndCallback cb) {
        int index = indexOfChild(child);
        if (index >= 0) {
            Matrix curMatrix = mMatrix.get(index);
            final float[] from = new float[9];
            curMatrix.getValues(from);

            final float[] cur = new float[9];
            final float[] to = new float[9];
            toMatrix.getValues(to);
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            final Matrix curMat = curMatrix;
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    for (int i = 0; i < 9; i++) {
                        cur[i] = from[i] + (to[i] - from[i]) * value;
                    }
                    curMat.setValues(cur);
                    invalidate();

                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Writes the exact target values so the final state does not depend on the
                    // last interpolated frame.
                    curMat.setValues(to);
                    if (cb != null)
                        cb.onEnd();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            va.start();
        }
    }

    public void setHandleAllEvent(boolean handle){
        mHandleAllEvent = handle;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b = false;
        Log.i("exe-dispatch", "dispatch00" + getClass().getSimpleName() + "event" + ev.getAction());
        // While touch is disabled the method returns false and neither this layout nor its
        // children receive the event.
        if (mTouchEnable) {
            // The raw action is switched on, not the masked one, so the pointer-down cases match
            // only those exact values and pointer-up events fall to default.
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.w("exe_dispatch", "!!!!down" + hashCode());
                mDownPoint.x = ev.getX();
                mDownPoint.y = ev.getY();
                isMoved = false;
                isTwoPoiState = false;
                mLastPoint.x = ev.getX();
                mLastPoint.y = ev.getY();
                pressTime = System.currentTimeMillis();
                mCurrentSelectChildView = getChildByPosition(mDownPoint.x,
                        mDownPoint.y);
                if (mCurrentSelectChildView != null) {
                    isDown = true;
                    int index = indexOfChild(mCurrentSelectChildView);
                    mCurrentMatrix = mMatrix.get(index);
                    if (mMoveListener != null) {
                        mLongPressRunnable = new LongPressRunnable();
                        // The long-press check runs 1500 ms later, and only when a move listener
                        // is set.
                        postDelayed(mLongPressRunnable, 1500);
                    }
                    // bringToFront moves the child to the end of the child list, so its matrix is
                    // moved to the end of mMatrix to keep the two aligned; returning true keeps
                    // the down from reaching the children.
                    mCurrentSelectChildView.bringToFront();
                    mMatrix.remove(index);
                    mMatrix.add(mCurrentMatrix);
                    return true;
                } else {
                    mCurrentMatrix = null;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                Log.w("exe_dispatch", "!!!!move" + hashCode());

                if (mCurrentSelectChildView != null) {

                    float x = ev.getX();
                    float y = ev.getY();
                    // Below the threshold only mLastPoint follows the finger, so that distance is
                    // dropped: down at (100,100), then moves to (115,110) and (125,100),
                    // translates the child by just (10,-10).
                    if (!isMoved) {
                        if (mCurrentSelectChildView != null
                                && (Math.abs(x - mDownPoint.x) > minSize || Math
                                .abs(y - mDownPoint.y) > minSize
                                || (isTwoPoiState && ev.getPointerCount() == 2
                                && (Math.abs(ev.getX(1) - mTwoDownPointTwo.x) > minSize
                                || Math.abs(ev.getY(1) - mTwoDownPointTwo.y) > minSize)))) {
                            Log.w("edit-view", "onInterceptTouchEvent-return-true");
                            isMoved = true;
                        } else {
                            mLastPoint.x = x;
                            mLastPoint.y = y;
                            return true;
                        }
                    }
                    onMoveEvent(ev, x, y);

                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentSelectChildView != null) {
                    isDown = false;
                    removeCallbacks(mLongPressRunnable);
                    if (mCurrentSelectChildView != null) {
                        if (mMoveListener != null)
                            mMoveListener.onUp(mCurrentSelectChildView, ev);
                        // A release counts as a click only if the touch never crossed the
                        // threshold and lasted under 1500 ms, the long-press delay.
                        if (isMoved || System.currentTimeMillis() - pressTime >= 1500) {
                        } else {
                            if (mListener != null) {
                                mListener.onClickChild(
                                        indexOfChild(mCurrentSelectChildView),
                                        mCurrentSelectChildView);
                            }
                        }
                    }
                    return true;
                }

                break;
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.w("exe_dispatch", "!!!!pointer-down" + hashCode());
                isDown = true;
                float x = ev.getX(1);
                float y = ev.getY(1);
                mTwoDownPointTwo.x = x;
                mTwoDownPointTwo.y = y;
                src = new float[4];
                isTwoPoiState = true;

                // If the first finger hit nothing, the second finger selects the child whose
                // centre lies inside the box spanned by both fingers; with none, the event goes on
                // to the children.
                if (mCurrentSelectChildView == null) {
                    mCurrentSelectChildView = getChildByTowPosition(
                            ev.getX(), ev.getY(), x, y);
                    if (mCurrentSelectChildView != null) {
                        int index = indexOfChild(mCurrentSelectChildView);
                        mCurrentMatrix = mMatrix.get(index);
                        mCurrentSelectChildView.bringToFront();
                        mMatrix.remove(index);
                        mMatrix.add(mCurrentMatrix);
                    } else {
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                removeCallbacks(mLongPressRunnable);
                break;
            default:
                break;
            }
            // With mHandleAllEvent set the event is reported handled whatever the children return,
            // so this layout keeps getting the rest of the gesture.
            if(mHandleAllEvent){
                super.dispatchTouchEvent(ev);
                return true;
            }else {
                b = super.dispatchTouchEvent(ev);
            }
        }

        return b;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.w("exe_dispatch", "!!!!onTouchEvent" + hashCode());

        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.w("edit-view", "onMeasure");
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void addView(View child) {
        mMatrix.add(new Matrix());
        super.addView(child);
    }

    @Override
    public void addView(View child, LayoutParams params) {
        mMatrix.add(new Matrix());
        super.addView(child, params);
    }

    @Override
    public void removeView(View view) {
        int index = indexOfChild(view);
        // The matrix is removed at the child's index before the child itself goes, keeping the
        // lists aligned.
        mMatrix.remove(index);
        super.removeView(view);

    }

    public void addView(View child, Matrix matrix) {
        // Stores a copy, so later changes to the caller's matrix do not move the child.
        mMatrix.add(new Matrix(matrix));
        super.addView(child);
    }

    /**
     * Returns the live matrix, not a copy, so edits to it show after the next redraw; null for a
     * view that is not a child.
     */
    public Matrix getCurrentMatrix(View child) {
        int index = indexOfChild(child);
        if (index >= 0) {
            return mMatrix.get(index);
        }
        return null;
    }

    protected void onMoveEvent(MotionEvent y, float x1, float y1) {
        if (!isTwoPoiState) {
            // In one-finger mode the child is translated by the change since the last event; after
            // two-finger mode begins, events with only one pointer left move nothing until the
            // next down.
            if (y.getPointerCount() == 1) {
                if (mMoveListener != null)
                    mMoveListener.onMove(mCurrentSelectChildView, y);
                mCurrentMatrix.postTranslate(x1 - mLastPoint.x, y1 - mLastPoint.y);
                mLastPoint.x = x1;
                mLastPoint.y = y1;
                postInvalidate();
            }
        } else {
            if (y.getPointerCount() == 2) {
                float x2 = y.getX(1);
                float y2 = y.getY(1);
                src[0] = mLastPoint.x;
                src[1] = mLastPoint.y;
                src[2] = mTwoDownPointTwo.x;
                src[3] = mTwoDownPointTwo.y;
                Log.w("exe-tow-poi", mLastPoint.x + "::" + mLastPoint.y + ":::" + mTwoDownPointTwo.x + "::" + mTwoDownPointTwo.y);
                float[] dst = new float[4];
                dst[0] = x1;
                dst[1] = y1;
                dst[2] = x2;
                dst[3] = y2;
                // With two point pairs setPolyToPoly builds a translate, rotate and uniform scale
                // carrying the previous finger positions onto the current ones; fingers spreading
                // from 100 px to 200 px apart double the child's size.
                mTempMatrix.setPolyToPoly(src, 0, dst, 0, 2);
                mCurrentMatrix.postConcat(mTempMatrix);

                postInvalidate();
                mTwoDownPointTwo.x = x2;
                mTwoDownPointTwo.y = y2;
                mLastPoint.x = x1;
                mLastPoint.y = y1;
            }
        }
    }

    private View getChildByPosition(float downX, float downY) {
        // Walks from the last child, which is drawn on top, mapping the touch through the inverse
        // matrix into child coordinates; a child translated by (50,30) is hit by a touch at
        // (60,40), which maps to (10,10).
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            Matrix curMatrix = mMatrix.get(i);
            Matrix inverMatrix = new Matrix();
            curMatrix.invert(inverMatrix);
            float[] downX_y = new float[2];
            float[] downDst = new float[2];
            downX_y[0] = downX;
            downX_y[1] = downY;
            inverMatrix.mapPoints(downDst, downX_y);
            if (child.getTop() <= downDst[1]
                    && (downDst[1] < child.getTop()
                    + child.getMeasuredHeight())
                    && child.getLeft() <= downDst[0]
                    && (downDst[0] < child.getLeft()
                    + child.getMeasuredWidth()))
                return child;
        }
        return null;
    }

    private View getChildByTowPosition(float x1, float y1, float x2, float y2) {
        int childCount = getChildCount();
        float left = x1 <= x2 ? x1 : x2;
        float right = x1 <= x2 ? x2 : x1;
        float top = y1 <= y2 ? y1 : y2;
        float bottom = y1 <= y2 ? y2 : y1;
        RectF rectF = new RectF(left, top, right, bottom);
        RectF dstRectF = new RectF();
        for (int i = childCount - 1; i >= 0; i--) {
            View child = getChildAt(i);
            Matrix curMatrix = mMatrix.get(i);
            Matrix inverMatrix = new Matrix();
            curMatrix.invert(inverMatrix);

            // mapRect returns the bounding box of the transformed finger rectangle; with an
            // identity matrix, fingers at (0,0) and (200,200) enclose a 100x100 child's centre
            // (50,50).
            inverMatrix.mapRect(dstRectF, rectF);
            float widthCenter = (child.getRight() - child.getLeft()) / 2.0f;
            float heightCenter = (child.getBottom() - child.getTop()) / 2.0f;
            if (dstRectF.contains(widthCenter, heightCenter)) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Log.w("edit-view","onDraw");
        int count = canvas.getSaveCount();
        // Saving first and restoring to the earlier count keeps one child's matrix from affecting
        // the next child's drawing.
        canvas.save();
        Matrix childMatrix = mMatrix.get(indexOfChild(child));
        canvas.concat(childMatrix);
        child.draw(canvas);
        canvas.restoreToCount(count);
        return true;
    }

    public interface OnClickChildListener {
        public void onClickChild(int index, View v);
    }

    public void setOnClickChildListener(OnClickChildListener listener) {
        mListener = listener;
    }

    private class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // Rechecks isDown because up and cancel clear it, so a press that has ended by the
            // time this runs reports nothing.
            if (isDown && mMoveListener != null) {
                mMoveListener.onLongPress(mCurrentSelectChildView);
            }
        }
    }

}
