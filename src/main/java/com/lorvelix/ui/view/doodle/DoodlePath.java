package com.lorvelix.ui.view.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

/**
 * One stroke of a doodle: a smooth line from its first point through every point added by a
 * finger move or by a replayed segment, in one colour and width.
 */
public class DoodlePath {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private float lastX;
    private float lastY;

    public DoodlePath(float x, float y, float size, int color) {
        this.color = color;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public int getColor() {
        return color;
    }

    /** Continues the stroke to the finger, through the midpoint of the last two points. */
    public void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    /** Adds a replayed segment from (startX, startY) to (endX, endY). */
    public void playDrawMove(float startX, float startY, float endX, float endY) {
        path.quadTo(startX, startY, (startX + endX) / 2, (startY + endY) / 2);
        lastX = endX;
        lastY = endY;
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    /** Draws the stroke at the given alpha (0..255), as a stroke fades out. */
    public void draw(Canvas canvas, Integer alpha) {
        int saved = paint.getAlpha();
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
        paint.setAlpha(saved);
    }
}
