/*
 * Draws a round button over the ImageView's own content. Three layers are drawn: a filled circle,
 * a translucent stroked ring whose radius grows while the button is pressed, and a small centre
 * dot that turns white when the button is selected. `init` creates the paints and the animator,
 * reads colour and ring width from XML, and sets the colours through `setColor`, which also
 * derives a lighter pressed colour. `onSizeChanged` fixes the circle geometry. Pressing starts an
 * `ObjectAnimator` on the "animationProgress" property, and each animated value triggers a redraw.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lorvelix.qdhuoxing.R;
import com.lorvelix.utils.SystemUtils;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 圆形按钮
 */

public class CircleButton extends ImageView {

    private static final int ANIMATION_TIME_ID = android.R.integer.config_shortAnimTime;
    private static final int DEFAULT_PRESSED_RING_WIDTH_DIP = 4;
    /**
     * Added to each RGB channel to get the pressed colour, so opaque black becomes rgb(10,10,10).
     */
    private static final int PRESSED_COLOR_LIGHTUP = 10;
    /**
     * The ring is drawn with alpha 75 of 255.
     */
    private static final int PRESSED_RING_ALPHA = 75;

    private int defaultColor = 0xFF000000;

    private Paint innerPaint;
    private Paint focusPaint;
    private Paint circlePaint;
    private int pressedColor;
    private int pressedRingWidth;
    private int pressedRingRadius;
    private int outerRadius;
    private int centerX;
    private int centerY;
    /**
     * The extra radius added to the ring; the animator moves it between 0 and pressedRingWidth.
     */
    private float animationProgress;
    private ObjectAnimator pressedAnimator;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The paint stays null until `init` has run.
        if (circlePaint != null) {
            circlePaint.setColor(pressed ? pressedColor : defaultColor);
        }
        if (pressed) {
            showPressedRing();
        } else {
            hidePressedRing();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (innerPaint != null) {
            // Unselected uses a fully transparent colour, so the dot drawn in `onDraw` is
            // invisible.
            innerPaint.setColor(selected ? 0xffffffff : 0x00000000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers are drawn in order: the ring, then the fill over it, then the dot, and the
        // ImageView drawable last, on top.
        canvas.drawCircle(centerX, centerY, pressedRingRadius + animationProgress, focusPaint);
        canvas.drawCircle(centerX, centerY, outerRadius - pressedRingWidth, circlePaint);
        canvas.drawCircle(getWidth()/2, getHeight()/2, SystemUtils.dpToPx(getContext(), 5f), innerPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        outerRadius = Math.min(w, h) / 2;
        // Example with w=100, h=80 and a ring width of 8: outerRadius is 40, ring radius is
        // 40-8-4=28, and the fill radius is 32. The 8px stroke then spans 24..32 and sits hidden
        // under the fill. At full progress the ring radius is 36, so it spans 32..40 and reaches
        // the edge.
        pressedRingRadius = outerRadius - pressedRingWidth - pressedRingWidth / 2;
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    /**
     * The animator calls this setter by its property name, so renaming it breaks the animation.
     * `invalidate` makes each frame redraw.
     */
    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setColor(int color) {
        defaultColor = color;
        pressedColor = getHighlightColor(color, PRESSED_COLOR_LIGHTUP);
        circlePaint.setColor(defaultColor);
        focusPaint.setColor(defaultColor);
        // Alpha is set after `setColor` because `setColor` replaces the alpha with the colour's
        // own alpha.
        focusPaint.setAlpha(PRESSED_RING_ALPHA);
        invalidate();
    }

    private void hidePressedRing() {
        // The animation always starts from the full width, even if the ring was still growing.
        pressedAnimator.setFloatValues(pressedRingWidth, 0);
        pressedAnimator.start();
    }

    private void showPressedRing() {
        // The animation starts from the current progress, so a press during a shrink grows from
        // where the ring is.
        pressedAnimator.setFloatValues(animationProgress, pressedRingWidth);
        pressedAnimator.start();
    }

    private void init(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        focusPaint.setStyle(Paint.Style.STROKE);
        innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(0x00000000);

        pressedRingWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_PRESSED_RING_WIDTH_DIP, getResources().getDisplayMetrics());

        int color = defaultColor;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            color = a.getColor(0, defaultColor);
            // Attribute index 0 is the colour and index 1 the ring width; either falls back to the
            // value computed just above.
            pressedRingWidth = (int) a.getDimension(1, pressedRingWidth);
            a.recycle();
        }
        setColor(color);
        // The stroke width is set after the attributes are read so that an XML ring width applies.
        focusPaint.setStrokeWidth(pressedRingWidth);

        int animationTime = getResources().getInteger(ANIMATION_TIME_ID);
        // These start values are placeholders; `showPressedRing` and `hidePressedRing` replace
        // them before each start.
        pressedAnimator = ObjectAnimator.ofFloat(this, "animationProgress", new float[]{0.0f, 0.0f});
        pressedAnimator.setDuration(animationTime);
    }


    /**
     * Alpha is kept, and each RGB channel is capped at 255, so a channel of 250 becomes 255.
     */
    private int getHighlightColor(int color, int amount) {
        return Color.argb(
            Math.min(255, Color.alpha(color)),
                Math.min(255, Color.red(color) + amount),
                Math.min(255, Color.green(color) + amount),
                Math.min(255, Color.blue(color) + amount));
    }
}
