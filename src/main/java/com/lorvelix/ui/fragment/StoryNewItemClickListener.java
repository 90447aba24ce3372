/*
 * Item click handler for StoryNewFragment's StoryListAdapter2 list that picks a destination from
 * the tapped row. The top entry opens the current user's profile, and other rows are dispatched on
 * their view type.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.StoryChannelTypeActivity;
import com.lorvelix.ui.activity.StoryFinalPagerActivity;
import com.lorvelix.ui.adapter.StoryListAdapter2;
import com.lorvelix.utils.LogUtil;

class StoryNewItemClickListener implements StoryListAdapter2.OnItemClickListener {
  final StoryNewFragment fragment;

  StoryNewItemClickListener(StoryNewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(View view, int position) {
    LogUtil.verbose(StoryNewFragment.TAG, "onItemClick >>> " + position);
    // This check runs before the type switch, so when a top entry exists, position 0 always opens
    // the profile.
    if(fragment.adapter.hasTopEntry()&&position == 0){
      ProfileActivity.startFromActivity(fragment.getActivity(), CurrentUser.getUser().jid, null);
      return;
    }
    // View types other than 1, 4 and 5 do nothing.
    switch (fragment.adapter.getItemViewType(position)) {
      case 1: // story user
        fragment.firstResume = true;
        StoryFinalPagerActivity.startForBuddy(fragment.getActivity(), (StoryUserInfo)fragment.adapter.getItemAt(position),0);
        break;
      case 4: // story item
        // Passes the adapter's stories, the tapped story's index among them as converted by
        // getStoryPosition, and the current hotPage, launching from the fragment with requestCode.
        StoryFinalPagerActivity.startForIndex(fragment,
                fragment.adapter.getStories(),
                fragment.adapter.getStoryPosition(position),
                fragment.hotPage,
                StoryNewFragment.requestCode);
        break;
      case 5: // channel types
        Intent intent = new Intent(fragment.getActivity(), StoryChannelTypeActivity.class);
        fragment.startActivity(intent);
        // The slide transition is set right after startActivity, which overridePendingTransition
        // requires.
        fragment.getActivity().overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
        break;
    }
  }
}
