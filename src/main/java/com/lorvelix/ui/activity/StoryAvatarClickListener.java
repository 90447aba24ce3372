/*
 * Handles a tap on a story author's avatar. When the activity's storyState is 6 it closes the
 * viewer; otherwise it opens that author's profile with the avatar.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;

class StoryAvatarClickListener implements View.OnClickListener {
    final StoryFinalActivity activity;
    final StoryInfo info;

    StoryAvatarClickListener(StoryFinalActivity activity, StoryInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if(activity.storyState == 6) {
            activity.finish();
        } else {
            ProfileActivity.startFromActivity(activity, info.jid, info.userInfo.avatar);
        }
    }
}
