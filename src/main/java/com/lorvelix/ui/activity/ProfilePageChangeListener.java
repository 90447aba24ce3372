/*
 * Keeps each pager tab's scroll position aligned with the shared infoLayout header when a page is
 * selected, so the header looks the same after switching tabs.
 */
package com.lorvelix.ui.activity;

import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;

import com.lorvelix.ui.view.profile.ScrollTabHolder;
import com.lorvelix.utils.SystemUtils;

class ProfilePageChangeListener implements ViewPager.OnPageChangeListener {
    final ProfileActivity activity;

    ProfilePageChangeListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float av, int trans) {
        int currentPosition = activity.viewPager.getCurrentItem();
        if (trans > 0) {
            ScrollTabHolder holder = null;
            SparseArrayCompat<ScrollTabHolder> scrollTabHolders = activity.pagerAdapter.getTabHolders();
            // While dragging, position is the leftmost visible page; the page being revealed is at
            // position when moving back and position + 1 when moving forward.
            if (position < currentPosition) {
                holder = scrollTabHolders.valueAt(position);
            } else {
                holder = scrollTabHolders.valueAt(position + 1);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = activity.pagerAdapter.getTabHolders();
        // Adjustment runs only once every page has registered a holder, that is when the holder
        // count equals pageCount.
        if (scrollTabHolders != null && scrollTabHolders.size() == activity.pageCount) {
            for (int i = 0; i < scrollTabHolders.size(); ++i) {
                ScrollTabHolder currentHolder = scrollTabHolders.valueAt(i);
                // Only page 0 gets the 10dp offset; every other page uses 0.
                int offset = SystemUtils.dpToPx(activity.getApplicationContext(), 10.0F);
                if (position != 0) {
                    offset = 0;
                }
                // First argument is the header's visible height minus the offset: height 600 with
                // translationY -200 gives 400, and on page 0 at 3x density 400 - 30 = 370.
                currentHolder.adjustScroll(
                        (int) (activity.infoLayout.getHeight() + activity.infoLayout.getTranslationY()) - offset,
                        activity.infoLayout.getHeight());
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
