/*
 * TempleteLayout subclass that reuses children across templates and only measures or lays out
 * after setTemplete asks it to. setTemplete marks both passes pending. onMeasure then rebuilds the
 * per-child params when the template or width changed, replaces children whose provider view type
 * changed, and trims or adds children to match the param count. It sizes itself to the lowest
 * child bottom, and onLayout places each child at its param margins. Between setTemplete calls
 * both passes reuse their earlier results, and the template, params, width, provider and click
 * listener live in the parent class.
 */
package com.lorvelix.components.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvelix.components.photo.model.data.Templete;

public class FastTempleteLayout extends TempleteLayout
{

	private boolean isTempleteChanged;
	private boolean isNeedMeasure;
	private boolean isNeedLayout;

	public FastTempleteLayout(Context context)
	{
		this(context, null);
	}

	public FastTempleteLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
    public void setTemplete(Templete templete) {
        // The same instance leaves isTempleteChanged alone but still forces a new measure and
        // layout pass.
        if (templete != mTemplete) {
            mTemplete = templete;
            isTempleteChanged = true;
        }
        isNeedMeasure = true;
        isNeedLayout = true;
        requestLayout();
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (isNeedMeasure)
		{
			runOnMeasure(widthMeasureSpec);
			isNeedMeasure = false;
		} else
		{
			// Without a pending request, the previous size is reported again and children are not
			// remeasured.
			setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
	{
		// Accepts any LayoutParams, so the FrameLayout.LayoutParams from mParams are added as they
		// are.
		return true;
	}

	/**
	 * Provider view type per child index, used to see when a child at that index must be replaced.
	 */
	private int[] mViewTypes;

	private void runOnMeasure(int widthMeasureSpec)
	{
		int maxHeight = 0;
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final long potMeasureStart = System.currentTimeMillis();
		// Params depend on both the template and the width, so a width change alone recomputes
		// them.
		if (isTempleteChanged || mWidth != widthSpecSize)
		{
			//mWidth 与widthSpecSize不等时，模板没变化，参数还是需要不同的
			mWidth = widthSpecSize;
			mParams = getParamsByTemplete(mTemplete);
		}
		Log.w("exe-time-templete-onMeasure-1", "" + (System.currentTimeMillis() - potMeasureStart));
		// A provider is required; measuring without one throws.
		if (mProvider == null)
		{
			throw new RuntimeException("provider is null!");
		} else
		{
			if (mParams != null)
			{
				int paramsCount = mParams.size();
				int childCount = getChildCount();
				// Surplus children are dropped from the end, e.g. 5 children and 3 params removes
				// indices 3 and 4.
				if (childCount > paramsCount)
				{
					removeViewsInLayout(paramsCount, childCount - paramsCount);//从paramsCount开始kill掉后面所有的view.
					childCount = paramsCount;
				}
				for (int i = 0; i < childCount; i++)
				{
					FrameLayout.LayoutParams p = mParams.get(i);
					View child = getChildAt(i);
					int type = mProvider.getViewType(i);
					// A new type replaces the child at the same index with a fresh provider view,
					// measured exactly at its param size.
					if (mViewTypes[i] != type)
					{
						//type 变化了，数量没变化，需要更换view
						removeViewInLayout(child);
						child = mProvider.getView(i, p, this);
						mViewTypes[i] = type;
						child.setOnClickListener(mClickListener);
						addViewInLayout(child, i, p, true);
						child.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY));
					} else if (isTempleteChanged)
					{
						//type 没变化，模板变化了
						child = getChildAt(i);
						child.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY));
					}
					// Height tracks the lowest bottom edge, topMargin plus height; e.g. params at
					// top 0 with height 100 and top 110 with height 50 give 160.
					int height = p.topMargin;
					height = height + p.height;
					maxHeight = Math.max(maxHeight, height);
				}

				if (paramsCount > childCount)
				{
					//需要增加view
					int[] tempTypes = new int[paramsCount];
					if (mViewTypes != null)
					{
						for (int i = 0; i < mViewTypes.length && i < paramsCount; i++)
						{
							tempTypes[i] = mViewTypes[i];
						}
					}
					mViewTypes = tempTypes;
					for (int i = childCount; i < paramsCount; i++)
					{
						FrameLayout.LayoutParams p = mParams.get(i);
						View child = mProvider.getView(i, p, this);
						int type = mProvider.getViewType(i);
						mViewTypes[i] = type;
						child.setOnClickListener(mClickListener);
						// Index -1 appends, so new children follow the kept ones in param order.
						addViewInLayout(child, -1, p, true);
						child.measure(MeasureSpec.makeMeasureSpec(p.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY));
						int height = p.topMargin;
						height = height + p.height;
						maxHeight = Math.max(maxHeight, height);
					}
				}
			}
		}

		// Height comes only from the params; padding and bottom margins are not added.
		setMeasuredDimension(widthSpecSize, maxHeight);
		Log.w("exe-time-templete-onMeasure", "" + (System.currentTimeMillis() - potMeasureStart));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Skipped unless setTemplete requested it, so ordinary layout requests keep the earlier
		// positions.
		if (isNeedLayout)
		{
			runOnLayout();
			isNeedLayout = false;
		}
	}

	private void runOnLayout()
	{
		// Child i is paired with param i, which runOnMeasure sets up by index.
		int paramsCount = mParams.size();
		for (int i = 0; i < paramsCount; i++)
		{
			FrameLayout.LayoutParams p = mParams.get(i);
			View child = getChildAt(i);
			// Children are placed by left and top margins alone, ignoring gravity and padding.
			child.layout(p.leftMargin, p.topMargin, p.leftMargin + p.width, p.topMargin + p.height);
		}
	}
}
