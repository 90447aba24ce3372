package com.lorvelix.ui.activity;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuidePageActivity activity;

    GuidePageChangeListener(GuidePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // getCurrentItem is read instead of arg0; both give the newly selected page.
        int position = activity.viewPager.getCurrentItem();
        activity.setPageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // startPageAnimations runs only once scrolling has settled to idle, not while the user is
        // dragging or the pager is settling.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            int position = activity.viewPager.getCurrentItem();
            activity.adapter.startPageAnimations(position);
        }
    }
}
