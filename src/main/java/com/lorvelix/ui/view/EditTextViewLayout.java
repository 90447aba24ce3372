package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The caption layer of the story editor: an EditViewLayout whose two-finger gesture may be kept
 * from turning or from resizing the caption (a boxed caption stays level).
 */
public class EditTextViewLayout extends EditViewLayout {

    private boolean rotateable = true;
    private boolean scaleable = true;
    private final float[] values = new float[9];

    public EditTextViewLayout(Context context) {
        super(context);
    }

    public EditTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateable(boolean rotateable, boolean scaleable) {
        this.rotateable = rotateable;
        this.scaleable = scaleable;
    }

    @Override
    protected void onMoveEvent(MotionEvent event, float x, float y) {
        super.onMoveEvent(event, x, y);
        if (mCurrentMatrix == null || (rotateable && scaleable)) {
            return;
        }
        mCurrentMatrix.getValues(values);
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        if (!scaleable && scale != 0) {
            // Keeps the turn, takes the size back to 1.
            for (int i : new int[]{Matrix.MSCALE_X, Matrix.MSKEW_X, Matrix.MSKEW_Y, Matrix.MSCALE_Y}) {
                values[i] /= scale;
            }
            scale = 1f;
        }
        if (!rotateable) {
            values[Matrix.MSCALE_X] = scale;
            values[Matrix.MSCALE_Y] = scale;
            values[Matrix.MSKEW_X] = 0;
            values[Matrix.MSKEW_Y] = 0;
        }
        mCurrentMatrix.setValues(values);
        postInvalidate();
    }
}
