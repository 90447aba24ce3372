/*
 * Lets the pull-to-refresh layout start a refresh only while the channel activity's initialFlag is
 * true. StoryChannelSelectListener updates that flag from its loading callback.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;

class StoryChannelRefreshChecker implements QDPullToRefreshLayout.RefreshChecker {
    final StoryChannelActivity activity;

    StoryChannelRefreshChecker(StoryChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean checkCanDoRefresh(View view) {
        return this.activity.initialFlag;
    }
}
