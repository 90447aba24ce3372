package com.lorvelix.ui.view.phoneview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x), double-tap zoom (1x, 1.75x, 3x in turn) and dragging
 * of a zoomed picture, which never leaves a gap at an edge it can cover. At 1x, a downward pull
 * and a sideways fling go to the slide listener; a single tap goes to the tap listeners and the
 * view's click listener, a long press to its long-click listener.
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.OnGestureListener {

    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public interface OnPhotoTapListener {
        /** x and y are the tap's place on the picture, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    static final float MIN_SCALE = 1.0f;
    static final float MID_SCALE = 1.75f;
    static final float MAX_SCALE = 3.0f;

    private final ImageView imageView;
    private final VersionedGestureDetector detector;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private float slideDistance;

    OnMatrixChangedListener matrixChangedListener;
    OnPhotoTapListener photoTapListener;
    VersionedGestureDetector.OnSlideDownLisenter slideDownListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        detector = new VersionedGestureDetector(imageView.getContext(), this);
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** Fits the picture again and drops any zoom (a new picture or size). */
    void update() {
        Drawable d = imageView.getDrawable();
        int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (d != null && width > 0 && height > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            if (scaleType == ImageView.ScaleType.CENTER) {
                baseMatrix.postTranslate((width - src.width()) / 2, (height - src.height()) / 2);
            } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                float scale = Math.max(width / src.width(), height / src.height());
                baseMatrix.postScale(scale, scale);
                baseMatrix.postTranslate((width - src.width() * scale) / 2, (height - src.height() * scale) / 2);
            } else if (scaleType == ImageView.ScaleType.FIT_XY) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
            } else if (scaleType == ImageView.ScaleType.FIT_START) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
            } else {
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
    }

    private RectF displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture centred (or at its start or end edge for those scale types) where it is smaller than the view and edge to edge elsewhere. */
    private void checkBounds() {
        RectF rect = displayRect();
        if (rect == null) {
            return;
        }
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= width) {
            dx = scaleType == ImageView.ScaleType.FIT_START ? -rect.left
                    : scaleType == ImageView.ScaleType.FIT_END ? width - rect.right
                    : (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        if (rect.height() <= height) {
            dy = scaleType == ImageView.ScaleType.FIT_START ? -rect.top
                    : scaleType == ImageView.ScaleType.FIT_END ? height - rect.bottom
                    : (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(drawMatrix);
        RectF rect = displayRect();
        if (matrixChangedListener != null && rect != null) {
            matrixChangedListener.onMatrixChanged(rect);
        }
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!v.isEnabled() || imageView.getDrawable() == null) {
            return false;
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && slideDistance != 0) {
            slideDistance = 0;
            if (slideDownListener != null) {
                slideDownListener.onSlideDown(1f);
            }
        }
        return true;
    }

    @Override
    public void onScale(float factor, float focusX, float focusY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
        zoomTo(target, focusX, focusY);
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (getScale() <= MIN_SCALE && slideDownListener != null && (dy > 0 || slideDistance > 0)) {
            slideDistance = Math.max(0, slideDistance + dy);
            slideDownListener.onSlideDown(Math.max(0f, 1f - slideDistance / Math.max(1, imageView.getHeight())));
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // A zoomed picture at its edge lets the pager take the drag.
        if (imageView.getParent() != null) {
            imageView.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
        if (getScale() <= MIN_SCALE && slideDownListener != null) {
            slideDownListener.onSlideScroll(velocityX);
        }
    }

    @Override
    public void onSingleTap(float x, float y) {
        RectF rect = displayRect();
        if (photoTapListener != null && rect != null && rect.contains(x, y)) {
            photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
        }
        if (slideDownListener != null) {
            slideDownListener.onSingleTap();
        }
        imageView.performClick();
    }

    @Override
    public void onLongPress() {
        imageView.performLongClick();
    }

    @Override
    public void onDoubleTap(float x, float y) {
        float scale = getScale();
        if (scale < MID_SCALE) {
            zoomTo(MID_SCALE, x, y);
        } else if (scale < MAX_SCALE) {
            zoomTo(MAX_SCALE, x, y);
        } else {
            zoomTo(MIN_SCALE, x, y);
        }
    }
}
