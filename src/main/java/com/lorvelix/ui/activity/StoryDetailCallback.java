/*
 * Applies a fetched story detail to the viewer. The detail is ignored once the activity is
 * destroyed, when the result is null, or when no story is current.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryDetail;

class StoryDetailCallback extends UICallBack {
    final StoryFinalActivity activity;

    StoryDetailCallback(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUICallBack(Object obj) {
        this.handleStoryDetail((StoryDetail)obj);
    }

    public void handleStoryDetail(StoryDetail mDetail) {
        if(!activity.destroyed && mDetail != null && activity.currentStory != null) {
            if(mDetail.info != null) {
                // The detail is applied only if its info equals the current story, so a late reply
                // for a story the viewer has moved past is dropped. storyState 7 then opens the
                // comments.
                if(mDetail.info.equals(activity.currentStory)) {
                    activity.currentStory.mDetail = mDetail;
                    activity.currentDetail = mDetail;
                    activity.updateCount();
                    if(activity.storyState == 7) {
                        activity.openComment();
                    }
                }
            } else {
                // A detail without info is treated as a deleted story: it is flagged, marked
                // deleted and reported through onFailed(true).
                activity.currentStory.isDeleted = true;
                activity.markDeleted(activity.currentStory);
                activity.onFailed(true);
            }

        }
    }
}
