/*
 * Item click handler for the StoryFragment list that opens a story screen chosen by the adapter's
 * view type for the tapped row.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryIndexInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.ui.activity.StoryFinalActivity;

class StoryItemClickListener implements AdapterView.OnItemClickListener {
  final StoryFragment fragment;

  StoryItemClickListener(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // List positions run one ahead of adapter indexes, so position 0 is ignored and position - 1
    // is used; for example, tapping position 3 reads adapter item 2.
    if (position > 0) {
      if (fragment.adapter.getItemViewType(position - 1) == 1) {
        // Type 1 rows are story users and set firstResume before opening; type 3 rows are hot
        // users, opened with their adapter index and requestCode.
        fragment.firstResume = true;
        StoryFinalActivity.startFromUser(fragment.getActivity(), (StoryUserInfo) fragment.adapter.getItem(position - 1));
      } else if(fragment.adapter.getItemViewType(position - 1) == 3){
        StoryIndexInfo.HotUser user = (StoryIndexInfo.HotUser) fragment.adapter.getItem(position - 1);
        String jid = user.jid;
        StoryFinalActivity.startFromFragment(fragment, jid, position - 1, StoryFragment.requestCode);
      }
    }
  }
}
