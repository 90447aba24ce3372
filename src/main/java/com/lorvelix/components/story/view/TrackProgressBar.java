/*
 * Draws a stadium-shaped progress outline: a half-transparent white track around two semicircular
 * end caps joined by straight top and bottom edges, with an opaque white stroke over it for
 * progress. setProgress and setMax store values, and onDraw turns progress/max into a fraction
 * that fills in three stages. The left cap fills first, then both straight edges, then the right
 * cap. The two halves grow from the left end along the top and bottom and meet at the right end
 * when full.
 */
package com.lorvelix.components.story.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.utils.LogUtil;
import com.lorvelix.utils.SystemUtils;

/**
 * Stadium-shaped progress bar: the outline fills from the left end, along both edges, to the right end.
 */
public class TrackProgressBar extends View {

    String TAG = "TrackProgressBar";

    /**
     * The track uses mBackPaint and is drawn first; mProgressPaint draws the same geometry on top
     * of it.
     */
    Paint mBackPaint;

    Paint mProgressPaint;

    /**
     * These are converted from dp once per instance through the application context. height is
     * both the end-cap diameter and the length of the straight edges, so the outline spans
     * 2*height horizontally.
     */
    int StrokeWidth = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 1.0f);
    int height = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 23.0f);
    int width = SystemUtils.dpToPx(QDApplication.getContext().getApplicationContext(), 46.0f);

    float max = 100f;
    float progress = 0f;

    public TrackProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBackPaint = new Paint();
        mBackPaint.setColor(Color.WHITE);
        mBackPaint.setAntiAlias(true);
        mBackPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2*StrokeWidth and straddles the path, so insetting the arc rects by
        // StrokeWidth keeps the top and left strokes inside the view.
        mBackPaint.setStrokeWidth(StrokeWidth * 2);
        // An alpha of 127 out of 255 makes the track roughly half transparent under the opaque
        // progress stroke.
        mBackPaint.setAlpha(127);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(Color.WHITE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(StrokeWidth * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These log the raw MeasureSpec ints, which pack mode and size together, not pixel sizes.
        LogUtil.verbose(TAG, "height:" + heightMeasureSpec);
        LogUtil.verbose(TAG, "width:" + widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The left cap starts at the top (-90) and sweeps -180 counterclockwise through the
        // leftmost point to the bottom. The right rect is shifted right by height and sweeps +180
        // through the rightmost point.
        RectF rectF_left = new RectF(0 + StrokeWidth, StrokeWidth, height, height);
        canvas.drawArc(rectF_left, -90f, -180f, false, mBackPaint);
        RectF rectF_right = new RectF(height + StrokeWidth, StrokeWidth, 2 * height, height);
        canvas.drawArc(rectF_right, -90f, 180f, false, mBackPaint);
        Path path = new Path();
        // The straight edges run from x = height/2 to 3*height/2, the centre lines of the two
        // caps, offset by half a stroke.
        path.moveTo(height / 2f + StrokeWidth / 2f, 0 + StrokeWidth);
        path.lineTo(3 * height / 2f + StrokeWidth / 2f, 0 + StrokeWidth);
        canvas.drawPath(path, mBackPaint);
        Path path_bottom = new Path();
        path_bottom.moveTo(height / 2f + StrokeWidth / 2f, height);
        path_bottom.lineTo(3 * height / 2f + StrokeWidth / 2f, height);
        canvas.drawPath(path_bottom, mBackPaint);

        //progress
        float percent = progress / max;
        // setProgress caps only the upper end, so a negative progress is clamped to zero here.
        if (percent < 0) {
            percent = 0.0f;
        }
        if (percent > 1f) {
            percent = 1.0f;
        }
        // The stage is chosen by comparing progress with max, while drawing uses the clamped
        // percent.
        if (progress <= max * 0.25) {
            // Both arcs start at the leftmost point (-180) and grow in opposite directions. A
            // percent of 0.1 draws 36° up and 36° down; at 0.25 each reaches 90° and the left cap
            // is full.
            canvas.drawArc(rectF_left, -180f, -360f * percent, false, mProgressPaint);
            canvas.drawArc(rectF_left, -180f, 360f * percent, false, mProgressPaint);
        } else if (progress <= max * 0.75) {
            canvas.drawArc(rectF_left, -180f, -90f, false, mProgressPaint);
            canvas.drawArc(rectF_left, -180f, 90f, false, mProgressPaint);
            Path progress_top = new Path();
            progress_top.moveTo(height / 2 + StrokeWidth / 2, 0 + StrokeWidth);
            // The edge grows by 2*height per unit of percent past 0.25, reaching height at 0.75.
            // For example, with height 46 px and percent 0.5 it is 23 px long, halfway along.
            progress_top.lineTo(height / 2 + (percent - 0.25f) * height * 2 + StrokeWidth / 2, 0 + StrokeWidth);
            canvas.drawPath(progress_top, mProgressPaint);
            Path progress_bottom = new Path();
            progress_bottom.moveTo(height / 2 + StrokeWidth / 2, height);
            progress_bottom.lineTo(height / 2 + (percent - 0.25f) * height * 2 + StrokeWidth / 2, height);
            canvas.drawPath(progress_bottom, mProgressPaint);

        } else {
            canvas.drawArc(rectF_left, -180f, -90f, false, mProgressPaint);
            canvas.drawArc(rectF_left, -180f, 90f, false, mProgressPaint);
            Path progress_top = new Path();
            progress_top.moveTo(height / 2 + StrokeWidth / 2, 0 + StrokeWidth);
            progress_top.lineTo(height / 2 * 3 + StrokeWidth / 2, 0 + StrokeWidth);
            canvas.drawPath(progress_top, mProgressPaint);
            Path progress_bottom = new Path();
            progress_bottom.moveTo(height / 2 + StrokeWidth / 2, height);
            progress_bottom.lineTo(height / 2 * 3 + StrokeWidth / 2, height);
            canvas.drawPath(progress_bottom, mProgressPaint);
            // The bottom arc starts at 90 with a sweep of 270-360*percent: 0 at 0.75 and -90 at 1,
            // turning up to the rightmost point. The top arc mirrors it, so both edges meet at the
            // right end when full.
            canvas.drawArc(rectF_right, 90f, 270f - 360f * percent, false, mProgressPaint);
            canvas.drawArc(rectF_right, -90f, -270 + 360 * percent, false, mProgressPaint);
        }

    }

    /**
     * This neither redraws nor re-clamps the stored progress, so set max before calling
     * setProgress.
     */
    public void setMax(float max) {
        this.max = max;
    }

    public void setProgress(float progress) {
        // Progress is clamped against max as it stands at call time, and invalidate schedules
        // onDraw.
        this.progress = progress > max ? max : progress;
        invalidate();
    }

}
