/*
 * Casts the network result to a StoryVariousUserList and passes it to the activity's
 * onStoryListLoaded. A null result passes through as is, while a result of another type makes the
 * cast throw ClassCastException.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryVariousUserList;

class StoryUserListCallBack extends UICallBack {

    final StoryFinalActivity activity;

    StoryUserListCallBack(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object result) {
        handleUserList((StoryVariousUserList) result);
    }

    public void handleUserList(StoryVariousUserList result) {
        activity.onStoryListLoaded(result);
    }
}
