/*
 * Appends a further page of one user's stories via updateData(list, false) and sets the activity's
 * has-more flag from whether the page held stories.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

class StorySameUserPageCallback extends UICallBack {
    final StoryFinalPagerActivity activity;

    StorySameUserPageCallback(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleSameUserPage((StorySameUserList) obj);
    }

    public void handleSameUserPage(StorySameUserList storySameUserList) {
        if (activity.isDestroyed || storySameUserList == null) {
            return;
        }
        // With a destroyed activity or a null response nothing changes. A null or empty list ends
        // paging with false.
        if (storySameUserList.list == null || storySameUserList.list.isEmpty()) {
            activity.setHasMoreData(false);
            return;
        }
        // Each story is stamped with the response's single userInfo before the update.
        for (StoryInfo storyInfo : storySameUserList.list) {
            storyInfo.userInfo = storySameUserList.userInfo;
        }
        activity.updateData(storySameUserList.list, false);
        activity.setHasMoreData(true);
    }
}
