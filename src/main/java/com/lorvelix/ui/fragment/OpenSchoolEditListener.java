/*
 * Add-click handler for the school channel adapter that starts EditSchoolActivity, launched
 * through the StoryFragment with that fragment's activity as context.
 */
package com.lorvelix.ui.fragment;

import android.content.Intent;

import com.lorvelix.ui.activity.EditSchoolActivity;
import com.lorvelix.ui.adapter.SchoolChannelAdapter;

class OpenSchoolEditListener implements SchoolChannelAdapter.OnAddClickListener {
  final StoryFragment fragment;

  OpenSchoolEditListener(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAddClick() {
    fragment.startActivity(new Intent(fragment.getActivity(), EditSchoolActivity.class));
  }
}
