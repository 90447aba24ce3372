/*
 * Handles the server's answer to deleting a story, reaching the activity through the
 * StoryMenuItemListener that sent the request.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.controller.StoryEngine;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class StoryDeleteCallback extends UICallBack {
    final StoryInfo info;
    final StoryMenuItemListener listener;

    StoryDeleteCallback(StoryMenuItemListener listener, StoryInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onUICallBack(Object obj) {
        this.handleDeleteResult((Boolean)obj);
    }

    public void handleDeleteResult(Boolean result) {
        LogUtil.verbose("WTEST", "deleteStory");
        listener.activity.dismissProgressDialog();
        // Only a non-null true counts as success. Null or false shows the failure toast and leaves
        // the story and playback untouched.
        if(result != null && result.booleanValue()) {
            // The story is flagged and marked deleted before playNext advances past it. The user's
            // own story count is decremented only when viewing oneself.
            this.info.isDeleted = true;
            if(listener.activity.isMyself) {
                StoryEngine.decMyStoryNum();
            }

            listener.activity.markDeleted(this.info);
            listener.activity.playNext();
            listener.activity.showToast("\u5220\u9664\u6210\u529f");
        } else {
            listener.activity.showToast("\u5220\u9664\u5931\u8d25");
        }

    }
}
