package com.lorvelix.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * Updates the buttons and counter for the page that became current.
 */
class ImagePagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    ImagePagerPageChangeListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
