package com.lorvelix.entity;

import android.graphics.PointF;

/**
 * One step of the near-buddy orbit animation: where the view is and how far round it has gone
 * (degrees).
 */
public class AnimBean {
    public PointF point;
    public int angle;
}
