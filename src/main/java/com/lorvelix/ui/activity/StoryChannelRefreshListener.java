/*
 * When a pull-to-refresh fires, calls loadData(0) on the fragment for the visible tab: pager item
 * 0 uses the hot fragment, and any other item uses the new fragment.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.ui.refresh.LoadListener;

class StoryChannelRefreshListener implements LoadListener {
    final StoryChannelActivity activity;

    StoryChannelRefreshListener(StoryChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        if(activity.headerPager.getViewPager().getCurrentItem() == 0) {
            activity.hotFragment.loadData(0);
        } else {
            activity.newFragment.loadData(0);
        }

    }
}
