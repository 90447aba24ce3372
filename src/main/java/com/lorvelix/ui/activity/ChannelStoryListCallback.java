/*
 * Handles a channel story-list response by appending its stories to the pager activity and
 * recording whether more pages may follow.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.ChannelStoryList;
import com.lorvelix.components.story.model.net.data.StoryInfo;

import java.util.List;

class ChannelStoryListCallback extends UICallBack {
    final StoryFinalPagerActivity activity;

    ChannelStoryListCallback(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleChannelStories((ChannelStoryList) obj);
    }

    /**
     * A null response changes nothing, not even the more-data flag. A null or empty list sets the
     * flag false, and a non-empty list is appended before the flag is set true.
     */
    public void handleChannelStories(ChannelStoryList channelStoryList) {
        if (channelStoryList == null) {
            return;
        }
        List<StoryInfo> list = channelStoryList.list;
        if (list != null) {
            if (!list.isEmpty()) {
                activity.appendData(list);
                activity.setHasMoreData(true);
                return;
            }
        }
        activity.setHasMoreData(false);
    }
}
