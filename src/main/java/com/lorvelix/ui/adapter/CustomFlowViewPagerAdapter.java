/*
 * Feeds a ViewPager from a list of ready-made views, one page per view, with each view itself
 * serving as its page key.
 */
package com.lorvelix.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomFlowViewPagerAdapter extends PagerAdapter{
	private static final String TAG = CustomFlowViewPagerAdapter.class.getSimpleName();
	/**
	 * Starts empty, and getCount reports its size, so the pager has pages only once views are in
	 * this list.
	 */
	private List<View> views = new ArrayList<View>();
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// An out-of-range or failing removal is logged instead of thrown.
		try {
			container.removeView(views.get(position));
		} catch (Exception e) {
			LogUtil.info(TAG, e.getMessage());
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		try {
			// The page is inserted at child index 0. The view itself is returned as the key that
			// isViewFromObject compares by identity, and null is returned on failure.
			container.addView(views.get(position), 0);
			return views.get(position);
		} catch (Exception e) {
			LogUtil.info(TAG, e.getMessage());
		}
		return null;
	}	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
