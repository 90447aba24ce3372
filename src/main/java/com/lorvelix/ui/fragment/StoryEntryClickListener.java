/*
 * Click handler for the current user's own story entry. If myStoryNum is above zero, it opens
 * StoryFinalActivity in state 1 for the user's jid; at zero or below, it opens the user's profile
 * instead.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.StoryFinalActivity;

class StoryEntryClickListener implements View.OnClickListener {
  final StoryFragment fragment;

  StoryEntryClickListener(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (fragment.myStoryNum > 0) {
      StoryFinalActivity.startByState(fragment.getActivity(), (byte) 1,
          CurrentUser.getUser().jid, null);
    } else {
      ProfileActivity.startFromActivity(fragment.getActivity(), CurrentUser.getUser().jid, null);
    }
  }
}
