package com.lorvelix.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the pivot given, half a turn, and reports each
 * step's interpolated time to the listener (so the caller can swap faces at the halfway mark).
 * The flag picks the direction of the turn.
 */
public class Flip3DAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float centerX;
    private final float centerY;
    private final boolean forward;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public Flip3DAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(500);
        setFillAfter(true);
    }

    public void setListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // 0..90 degrees in the first half; the second half comes back from -90 so the view is
        // never seen from behind.
        float degrees = interpolatedTime * 180f;
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        if (!forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
