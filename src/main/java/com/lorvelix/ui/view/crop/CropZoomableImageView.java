package com.lorvelix.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture to be cut out: it can be zoomed and moved under a crop window and always covers the
 * window. The window is the whole view (full window) or a centred square as wide as the view;
 * outside it the picture is dimmed. clip() returns the part of the picture inside the window.
 */
public class CropZoomableImageView extends ImageView implements View.OnTouchListener {

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final RectF window = new RectF();
    private boolean fullWindow = true;
    private boolean editable = true;
    private final Paint dimPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public CropZoomableImageView(Context context) {
        this(context, null);
    }

    public CropZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        dimPaint.setColor(0x88000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
        setOnTouchListener(this);
    }

    /** fullWindow: the crop window is the whole view; editable: touches zoom and move the picture. */
    public void setFullWindow(boolean fullWindow, boolean editable) {
        this.fullWindow = fullWindow;
        this.editable = editable;
        reLayout();
    }

    public void setFullWindow(boolean fullWindow) {
        setFullWindow(fullWindow, editable);
    }

    public View.OnTouchListener getTouchListener() {
        return this;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        reLayout();
    }

    /** Places the picture anew: as small as it can be while covering the window, centred on it. */
    public void reLayout() {
        updateWindow();
        matrix.reset();
        if (bitmap != null && window.width() > 0) {
            float scale = Math.max(window.width() / bitmap.getWidth(), window.height() / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(window.centerX() - bitmap.getWidth() * scale / 2,
                    window.centerY() - bitmap.getHeight() * scale / 2);
        }
        setImageMatrix(matrix);
        invalidate();
    }

    private void updateWindow() {
        if (fullWindow) {
            window.set(0, 0, getWidth(), getHeight());
        } else {
            float top = (getHeight() - getWidth()) / 2f;
            window.set(0, top, getWidth(), top + getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reLayout();
    }

    /** Scales up and shifts the picture back wherever it would leave part of the window bare. */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        if (shown.width() < window.width() || shown.height() < window.height()) {
            float scale = Math.max(window.width() / shown.width(), window.height() / shown.height());
            matrix.postScale(scale, scale, window.centerX(), window.centerY());
            shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
        }
        float dx = shown.left > window.left ? window.left - shown.left
                : shown.right < window.right ? window.right - shown.right : 0;
        float dy = shown.top > window.top ? window.top - shown.top
                : shown.bottom < window.bottom ? window.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!editable || bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            keepCovered();
            lastX = x;
            lastY = y;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointerCount = 0;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!fullWindow) {
            Path outside = new Path();
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(window, Path.Direction.CCW);
            canvas.drawPath(outside, dimPaint);
        }
    }

    /** The part of the picture inside the crop window, or null without a picture. */
    public Bitmap clip() {
        if (bitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF part = new RectF(window);
        inverse.mapRect(part);
        int left = Math.max(0, Math.round(part.left));
        int top = Math.max(0, Math.round(part.top));
        int right = Math.min(bitmap.getWidth(), Math.round(part.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(part.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
