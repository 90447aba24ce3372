/*
 * Feeds a hot-story index response into the pager activity, appending its list and setting whether
 * more data exists.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;

class StoryHotInfoCallback extends UICallBack {
    final StoryFinalPagerActivity activity;

    StoryHotInfoCallback(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleHotInfo((StoryIndexHotInfo) obj);
    }

    public void handleHotInfo(StoryIndexHotInfo storyIndexHotInfo) {
        // A null response leaves the activity untouched; a null or empty list sets hasMoreData to
        // false.
        if (storyIndexHotInfo == null) {
            return;
        }
        if (storyIndexHotInfo.list == null || storyIndexHotInfo.list.isEmpty()) {
            activity.setHasMoreData(false);
            return;
        }
        activity.appendData(storyIndexHotInfo.list);
        activity.setHasMoreData(true);
    }
}
