package com.lorvelix.ui.view.phoneview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a photo's touches into pinches, drags, flings and taps for PhotoViewAttacher.
 */
public class VersionedGestureDetector {

    /**
     * Told of a picture pulled down while it is not zoomed in (scale goes from 1 towards 0 as it
     * is pulled), of a sideways fling at that size, and of a single tap.
     */
    public interface OnSlideDownLisenter {
        void onSlideDown(float scale);

        void onSlideScroll(float velocityX);

        void onSingleTap();
    }

    interface OnGestureListener {
        void onScale(float factor, float focusX, float focusY);

        void onDrag(float dx, float dy);

        void onFling(float velocityX, float velocityY);

        void onSingleTap(float x, float y);

        void onDoubleTap(float x, float y);

        void onLongPress();
    }

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    VersionedGestureDetector(Context context, final OnGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scaleDetector.isInProgress()) {
                    listener.onDrag(-distanceX, -distanceY);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                listener.onFling(velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                listener.onLongPress();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    boolean isScaling() {
        return scaleDetector.isInProgress();
    }
}
