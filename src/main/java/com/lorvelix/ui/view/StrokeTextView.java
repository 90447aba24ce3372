/*
 * Draws outlined text by keeping a second TextView that is not attached to any parent; its paint
 * is set to stroke style and it is drawn under this view's own text. The helper is built from the
 * same constructor arguments, receives this view's layout params, text, measure specs and layout
 * bounds, and so renders in the same place. init sets the helper's stroke width, stroke color and
 * gravity; setup changes the width and color and applies them by running init again.
 */
package com.lorvelix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelix.qdhuoxing.R;

public class StrokeTextView extends TextView {

    private TextView borderText = null;
    /**
     * Stroke width in pixels passed to setStrokeWidth; the default is 3.
     */
    private int mStrockWidth = 3;
    private int mStrockColor = getResources().getColor(R.color.black);

    public StrokeTextView(Context context) {
        super(context);
        borderText = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderText = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderText = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * Re-runs init so the new width and color reach the helper's paint at once; the helper's
     * gravity is copied again at the same time.
     */
    public void setup(int strockWidth, int strockColor){
        mStrockWidth = strockWidth;
        mStrockColor = strockColor;
        init();
    }

    public void init() {
        TextPaint tp1 = borderText.getPaint();
        tp1.setStyle(TextPaint.Style.STROKE);
        tp1.setStrokeWidth(mStrockWidth);
        borderText.setTextColor(mStrockColor);
        // Gravity is copied only when init runs, that is from the constructors and from setup.
        borderText.setGravity(getGravity());

    }

    @Override
    public void setLayoutParams(android.view.ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        borderText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence t = borderText.getText();
        // The helper's text is kept in step here during measuring: when it differs from this
        // view's text it is copied across and a redraw is requested.
        if (t == null || !t.equals(this.getText())) {
            borderText.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The helper is measured with the same specs, so both views size their text the same way.
        borderText.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        borderText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first and the normal text on top, so the filled glyphs cover the
        // inner half of the stroke.
        borderText.draw(canvas);
        super.onDraw(canvas);
    }

}
