/*
 * Moves the guide pager forward one page, with a smooth scroll, on each click.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class GuideNextClickListener implements View.OnClickListener {
    final GuidePageActivity activity;

    GuideNextClickListener(GuidePageActivity guidePageActivity) {
        activity = guidePageActivity;
    }

    @Override
    public void onClick(View arg0) {
        // Index 3 is treated as the last page, so a click there does nothing.
        if (activity.viewPager.getCurrentItem() != 3) {
            activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem() + 1, true);
        }
    }
}
