package com.lorvelix.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The picture cropper of the story and avatar pickers: a CropZoomableImageView filling the layout.
 * With scale edit on (or full window) the crop window is the whole view, otherwise a square.
 */
public class CropImageLayout extends FrameLayout {

    private final CropZoomableImageView zoomView;
    private boolean scaleEdit = true;

    public CropImageLayout(Context context) {
        this(context, null);
    }

    public CropImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomView = new CropZoomableImageView(context);
        addView(zoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        zoomView.setImageBitmap(bitmap);
    }

    public void setImage(Bitmap bitmap) {
        zoomView.setImageBitmap(bitmap);
    }

    public void setFullWindow(boolean fullWindow) {
        setScaleEdit(fullWindow);
    }

    public void setScaleEdit(boolean scaleEdit) {
        this.scaleEdit = scaleEdit;
        zoomView.setFullWindow(scaleEdit, true);
    }

    public boolean getScaleEdit() {
        return scaleEdit;
    }

    public Bitmap clip() {
        return zoomView.clip();
    }
}
