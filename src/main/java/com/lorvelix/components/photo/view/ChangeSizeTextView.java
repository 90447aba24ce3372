/*
 * TextView that enlarges its font so short text fills the width inside padding, clamped to 15 to
 * 30 sp, and fixes its line count to what fits its height. setChangeSizeText and onSizeChanged
 * both rescale the font and clear caculetLines; the next onDraw then sets the line count once from
 * measured height and line height.
 */
package com.lorvelix.components.photo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class ChangeSizeTextView extends TextView
{

	private int scale;
    private boolean caculetLines;

	public ChangeSizeTextView(Context context)
	{
		this(context, null);
	}

	public ChangeSizeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Density rounded to an int, e.g. 1.5 becomes 2, so the padding is 34 by 54 px.
		scale = (int) (context.getResources().getDisplayMetrics().density + 0.5f);
		setPadding(17*scale, 27*scale, 17*scale, 27*scale);
	}

	public void setChangeSizeText(String text, int width)
	{
        // text must be non-null; setting the same text again skips all rescaling.
        if(text.equals(this.getText())){
            return;
        }
		int paddingScape = this.getPaddingLeft() + this.getPaddingRight();
		int _width = width - paddingScape;
		int textSize = 15;
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Measured at 15 sp, so textLength / 15 is the pixel width per sp.
		float textLength = getPaint().measureText(text, 0, text.length());
		if (textLength < _width)
		{
			// E.g. width 300 px and 100 px measured at 15 sp: 100 / 15 ≈ 6.67 per sp, 300 / 6.67 =
			// 45, clamped to 30. Empty text gives width / 0.0 = Infinity, cast to
			// Integer.MAX_VALUE, clamped to 30.
			textSize = (int)( _width/(textLength/textSize));
			textSize = textSize>30?30:(textSize<15?15:textSize);
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		this.setText(text);
		// Makes the next onDraw recompute the line count for the new font size.
		caculetLines = false;
	}

    @Override
	protected void onDraw(Canvas canvas){
        // The positive line height guard avoids division by zero before fonts are ready.
        if(!caculetLines && getLineHeight()>0){
            // E.g. height 200, vertical padding 54 and line height 20 give 146 / 20 = 7 lines, by
            // integer division.
            setLines((getMeasuredHeight() - getPaddingTop() - getPaddingBottom() ) / getLineHeight());
            caculetLines = true;
        }
        super.onDraw(canvas);
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Without text there is nothing to measure, so the font size is left as is.
		if (TextUtils.isEmpty(getText()))
		{
			return;
		}
		int paddingScape = this.getPaddingLeft() + this.getPaddingRight();
		int width = w - paddingScape;

		int textSize = 15;
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// Same scaling as setChangeSizeText, but against the new width w.
		float textLength = getPaint().measureText(getText(), 0, getText().length());
		if (textLength < width)
		{
			textSize = (int)( width/(textLength/textSize));
			textSize = textSize>30?30:(textSize<15?15:textSize);
			this.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		}
		caculetLines = false;
	}
}
