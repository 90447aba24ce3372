/*
 * Handles a click on a story avatar: in one fragment mode it closes the story screen, and
 * otherwise it opens the profile for the story's jid, asking guests to log in first.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.CurrentUser;

class StoryAvatarClickListener2 implements View.OnClickListener {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryAvatarClickListener2(StoryFinalFragment storyFinalFragment, StoryInfo storyInfo) {
        this.fragment = storyFinalFragment;
        this.info = storyInfo;
    }

    @Override
    public void onClick(View view) {
        // Only state 8 combined with story type 1 closes the activity; every other case takes the
        // profile path.
        if (fragment.state == 8 && fragment.storyType == 1) {
            fragment.closeActivity();
        } else {
            if (CurrentUser.isGuest()) {
                fragment.showLoginDialog();
                return;
            }
            ProfileActivity.startFromActivity(fragment.getActivity(), info.jid, info.userInfo.avatar);
        }
    }
}
