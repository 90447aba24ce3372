/*
 * Sets up the pager activity's data from a same-user story list, copying the list's userInfo onto
 * each story before calling setupData(list, false, true, false).
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StorySameUserList;

import java.util.ArrayList;

class StorySameUserCallback2 extends UICallBack {
    final StoryFinalPagerActivity activity;

    StorySameUserCallback2(StoryFinalPagerActivity storyFinalPagerActivity) {
        this.activity = storyFinalPagerActivity;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleSameUserList((StorySameUserList) obj);
    }

    public void handleSameUserList(StorySameUserList storySameUserList) {
        if (activity.isDestroyed || storySameUserList == null) {
            return;
        }
        // getPriv 0 sets currentState to -1 and loads nothing; the list is not examined.
        if (storySameUserList.getPriv == 0) {
            activity.currentState = -1;
            return;
        }
        // An empty or null list returns without any state change, unlike the getPriv case.
        if (storySameUserList.list == null || storySameUserList.list.isEmpty()) {
            return;
        }
        if (storySameUserList.list != null) {
            for (StoryInfo storyInfo : storySameUserList.list) {
                storyInfo.userInfo = storySameUserList.userInfo;
            }
        }
        activity.setupData((ArrayList<StoryInfo>) storySameUserList.list, false, true, false);
    }
}
