package com.lorvelix.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the current position and its selection mark in step with the shown page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageZoomActivity activity;

    PageChangeListener(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
        activity.updateCheckState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
