/*
 * Receives loading events from the channel grid fragments and updates the channel activity with
 * them.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.fragment.storychannel.RecyclerViewGridSimpleFragment;

class StoryChannelSelectListener
        implements RecyclerViewGridSimpleFragment.ChannelListener {
    final StoryChannelActivity activity;

    StoryChannelSelectListener(StoryChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChannelLoaded(StoryChannel channel) {
        // Stores the loaded channel and ends the pull-to-refresh. It then rebinds the channel info
        // and title before recomputing the sticky header height.
        this.activity.channel = channel;
        this.activity.refreshLayout.finishRefresh();
        this.activity.bindChannelInfo();
        this.activity.updateTitle();
        this.activity.headerPager.initStickHeaderViewHight();
    }

    @Override
    public void onLoadingChanged(int position, boolean isLoading) {
        // initialFlag is what StoryChannelRefreshChecker returns to allow a pull-to-refresh.
        this.activity.initialFlag = isLoading;
        this.activity.onScrollChanged(position);
    }
}
