/*
 * Shows an image cut to the camera drafts mask shape through PorterShapeImageView, without forcing
 * a square size; both shorter constructors hand off to the three-argument one, so every
 * construction path applies the mask.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorvelix.qdhuoxing.R;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

/**
 * 用于相机草稿箱
 */
public class UGCDraftView extends PorterShapeImageView {
    public UGCDraftView(Context context) {
        this(context, null);
    }

    public UGCDraftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UGCDraftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSiShape(R.drawable.camera_drafts_mask);
        setSquare(false);
    }
}
