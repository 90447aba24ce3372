/*
 * Listens to the profile's story list fragment and asks the profile activity to schedule a
 * refresh. This happens on every refresh request, and once more the first time the user's own
 * profile list is shown.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdapp.QDApplication;
import com.lorvelix.ui.fragment.profile.StoryListViewFragment;
import com.lorvelix.utils.PrefsUtils;

class ProfileStoryCallback implements StoryListViewFragment.StoryListListener{

  final ProfileActivity.ProfilePagerAdapter host;

  ProfileStoryCallback(ProfileActivity.ProfilePagerAdapter adapter) {
    this.host = adapter;
  }

  @Override
  public void onRefreshRequested() {
    host.activity.scheduleRefresh();
  }

  @Override
  public void onListShown() {
    // The qdconfig flag defaults to true, so only the first showing of one's own profile
    // refreshes. The flag is cleared before the refresh, so later showings skip it.
    if(ProfileActivity.isSelf && PrefsUtils.getBoolean(QDApplication.getContext(), "qdconfig",
        "first_to_self_profile", true)) {
      PrefsUtils.putBoolean(QDApplication.getContext(), "qdconfig", "first_to_self_profile", false);
      host.activity.scheduleRefresh();
    }
  }
}
