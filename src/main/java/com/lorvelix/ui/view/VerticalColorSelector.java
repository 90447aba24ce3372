/*
 * Touch listener that picks a color from a vertical strip. It samples the drawing cache of the
 * touched view at the view's horizontal centre and at the touch height, and reports each changed
 * color to OnColorChangeListener. ACTION_DOWN measures the touch area and captures the bitmap, and
 * ACTION_MOVE reuses both.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelix.utils.SystemUtils;

/**
 * 颜色取色器
 */
public class VerticalColorSelector implements View.OnTouchListener {
    public static interface OnColorChangeListener{
        void onColorChange(int colorId);
    }
    /**
     * Drawing cache of the touched view; it is captured once and taken again only after it has
     * been recycled.
     */
    Bitmap mBitmap;
    private Rect mViewRect = new Rect();
    /**
     * Pixels trimmed from both the top and the bottom of the touch area.
     */
    private int offset;

    public VerticalColorSelector(Context context, int offsetDp) {
        offset = SystemUtils.dpToPx(context, offsetDp);
    }

    /**
     * Last reported color; it starts at 0, so a first sample equal to 0 is not reported.
     */
    private int mCurrentColor;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        Log.w("watch-event","event" + event.getAction() + "x" + event.getX() + "y" + event.getY());
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (mViewRect.contains(x,y)) {
                    // x only decides containment; the sample always comes from the middle column.
                    int c = mBitmap.getPixel(mBitmap.getWidth() / 2, y);
                    if (c != mCurrentColor) {
                        mCurrentColor = c;
                        changeColor();
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                v.getLocalVisibleRect(mViewRect);
                mViewRect.top += offset;
                mViewRect.bottom -=offset;
                if (mBitmap == null || mBitmap.isRecycled()) {
                    v.buildDrawingCache();
                    mBitmap = v.getDrawingCache();
                }
                if (mViewRect.contains(x, y)) {
                    int c = mBitmap.getPixel(mBitmap.getWidth()/2, y);
                    if (c != mCurrentColor) {
                        mCurrentColor = c;
                        changeColor();
                    }
                }
                break;
        }
        // Consuming every event keeps the MOVE events arriving.
        return true;
    }

    private void changeColor(){
        if (mColorChangeListener != null) {
            mColorChangeListener.onColorChange(mCurrentColor);
        }
    }

    private OnColorChangeListener mColorChangeListener;

    public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
        this.mColorChangeListener = colorChangeListener;
    }
}
