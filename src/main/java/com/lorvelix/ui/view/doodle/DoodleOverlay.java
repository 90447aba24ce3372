package com.lorvelix.ui.view.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image that can be drawn on: while doodling is enabled each finger stroke becomes a
 * DoodlePath in the current colour and size, drawn over the image. unDo removes the newest one.
 * The path listener hears of every added and removed path; the doodle listener of each stroke's
 * start and end.
 */
public class DoodleOverlay extends ImageView {

    public interface OnDoodlePathChangeListener {
        void onDoodlePathAdd(DoodlePath path);

        void onDoodlePathRemove(DoodlePath path);
    }

    public interface OnDoodleListener {
        void onDoodleStart();

        void onDoodleEnd();
    }

    private final List<DoodlePath> paths = new ArrayList<>();
    private DoodlePath current;
    private int color;
    private float size;
    private boolean doodleEnable;
    private OnDoodlePathChangeListener pathChangeListener;
    private OnDoodleListener doodleListener;

    public DoodleOverlay(Context context) {
        super(context);
    }

    public DoodleOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setDoodleEnable(boolean enable) {
        doodleEnable = enable;
    }

    public boolean isDoodleEnable() {
        return doodleEnable;
    }

    public int getDoodleCount() {
        return paths.size();
    }

    public DoodlePath getLastDoodlePath() {
        return paths.isEmpty() ? null : paths.get(paths.size() - 1);
    }

    public void unDo() {
        if (paths.isEmpty()) {
            return;
        }
        DoodlePath removed = paths.remove(paths.size() - 1);
        invalidate();
        if (pathChangeListener != null) {
            pathChangeListener.onDoodlePathRemove(removed);
        }
    }

    public void setOnDoodlePathChangeListener(OnDoodlePathChangeListener listener) {
        pathChangeListener = listener;
    }

    public void setOnDooleListener(OnDoodleListener listener) {
        doodleListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!doodleEnable) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = new DoodlePath(event.getX(), event.getY(), size, color);
                if (doodleListener != null) {
                    doodleListener.onDoodleStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.touchMove(event);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    paths.add(current);
                    DoodlePath added = current;
                    current = null;
                    invalidate();
                    if (pathChangeListener != null) {
                        pathChangeListener.onDoodlePathAdd(added);
                    }
                    if (doodleListener != null) {
                        doodleListener.onDoodleEnd();
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DoodlePath path : paths) {
            path.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
    }
}
