/*
 * Processes a story detail response. A detail matching the fragment's current story is attached
 * and the counts are refreshed, while a detail without info marks the current story deleted and
 * reports failure.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryDetail;

class StoryDetailCallback2 extends UICallBack {
    final StoryFinalFragment fragment;

    StoryDetailCallback2(StoryFinalFragment storyFinalFragment) {
        this.fragment = storyFinalFragment;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleDetailResult((StoryDetail) obj);
    }

    public void handleDetailResult(StoryDetail storyDetail) {
        if (!fragment.isAdded()) {
            return;
        }
        // A detail whose info is not equal to the current story is ignored, and so is a response
        // arriving while the fragment is not added.
        if (storyDetail != null && fragment.currentStory != null) {
            if (storyDetail.info != null) {
                if (storyDetail.info.equals(fragment.currentStory)) {
                    fragment.currentStory.mDetail = storyDetail;
                    fragment.currentDetail = storyDetail;
                    fragment.updateCounts();
                    // Story type 4 also opens the comment dialog once the detail is in place.
                    if (fragment.storyType == 4) {
                        fragment.showCommentDialog();
                        return;
                    }
                    return;
                }
                return;
            }
            // Null info is treated as a deleted story: the flag is set, the fragment marks it, and
            // onFailed(true) runs.
            fragment.currentStory.isDeleted = true;
            fragment.markDeleted(fragment.currentStory);
            fragment.onFailed(true);
        }
    }
}
