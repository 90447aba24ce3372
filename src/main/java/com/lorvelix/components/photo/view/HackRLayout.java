/*
 * RelativeLayout that logs the timing of measure and layout passes, and each layout request, under
 * the tag "exe-time-HackRlayout", while leaving layout behavior to the parent.
 */
package com.lorvelix.components.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class HackRLayout extends RelativeLayout
{

	public HackRLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Wall-clock milliseconds, so passes under one millisecond log as 0.
		long time = System.currentTimeMillis();
		Log.i("exe-time-HackRlayout", "onMeasure-start");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.i("exe-time-HackRlayout", "onMeasure:" + (System.currentTimeMillis() - time));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The start is logged before timing begins, so that log call is not counted.
		Log.i("exe-time-HackRlayout", "onLayout-start");
		long time = System.currentTimeMillis();
		super.onLayout(changed, l, t, r, b);
		Log.i("exe-time-HackRlayout", "onLayout:" + (System.currentTimeMillis() - time));
	}

	@Override public void requestLayout()
	{
		Log.i("exe-time-HackRlayout", "requestLayout:" );
		super.requestLayout();
	}
}
