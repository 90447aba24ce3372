/*
 * Adds a page of one user's stories through updateData(list, true) and sets the activity's
 * has-more-before flag from whether the page held any stories.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

class StorySameUserAppendCallback extends UICallBack {
    final StoryFinalPagerActivity activity;

    StorySameUserAppendCallback(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleSameUserAppend((StorySameUserList) obj);
    }

    public void handleSameUserAppend(StorySameUserList storySameUserList) {
        // A destroyed activity or a null response is ignored without touching the flag.
        if (activity.isDestroyed || storySameUserList == null) {
            return;
        }
        if (storySameUserList.list == null || storySameUserList.list.isEmpty()) {
            activity.setHasMoreBeforeData(false);
        } else {
            // The response carries the user once, so each story is given that userInfo before the
            // list reaches the activity.
            for (StoryInfo storyInfo : storySameUserList.list) {
                storyInfo.userInfo = storySameUserList.userInfo;
            }
            activity.updateData(storySameUserList.list, true);
            activity.setHasMoreBeforeData(true);
        }
    }
}
