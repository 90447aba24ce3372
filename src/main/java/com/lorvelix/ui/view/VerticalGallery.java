/*
 * Gallery drawn rotated by -90 degrees so that it scrolls vertically on screen. onDraw rotates and
 * shifts the canvas and keeps the inverse of the resulting matrix. dispatchTouchEvent maps each
 * touch through that inverse so the base Gallery sees horizontal motion, and it reports an
 * ACTION_UP the base class did not handle to the added click listener.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Gallery;

import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

public class VerticalGallery extends Gallery {
    private OnClickListener clickListener;

    private int offsetY = SystemUtils.dpToPx(getContext(),295);
    Matrix matrix;
    /**
     * Identity until the first onDraw, so touches before that keep their x.
     */
    Matrix invertMx = new Matrix();
    private int winWid = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

    public VerticalGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        getMeasuredWidth();
        getMeasuredHeight();
        canvas.rotate(-90, getMeasuredWidth() * 1.0f / 2, getMeasuredHeight()
                * 1.0f / 2);
        // 70 dp minus half the screen width; with a 720-pixel screen and 70 dp equal to 140
        // pixels, this is -220, so the canvas shifts by 220.
        int upperNum = SystemUtils.dpToPx(getContext(), 70) - winWid / 2;
        canvas.translate(0, -upperNum);
        matrix = canvas.getMatrix();
        matrix.invert(invertMx);
        super.onDraw(canvas);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 把触摸点映射回旋转前的坐标系
        final float[] point = new float[2];
        point[0] = event.getX();
        point[1] = event.getY();
        final float[] dst = new float[2];
        invertMx.mapPoints(dst,point);
        // y is pinned to 295 dp, so only the mapped x carries the finger's motion.
        event.setLocation(dst[0], offsetY);
        boolean ev = super.dispatchTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtil.verbose("WLTest", "event:" + ev);
            // An ACTION_UP the base class did not handle counts as a click and passes a null view.
            if (!ev && clickListener != null) {
                clickListener.onClick(null);
            }
        }
        return ev;
    }

}
