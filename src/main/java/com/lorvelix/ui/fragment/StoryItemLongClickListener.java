/*
 * Long-click handler for the StoryFragment list that opens the buddy menu for story-user rows.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;

class StoryItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final StoryFragment fragment;

  StoryItemLongClickListener(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                 long id) {
    boolean rt = false;
    // Uses the same one-row offset as StoryItemClickListener. Only view type 1 returns true, so
    // position 0 and other rows return false and the click is not consumed.
    if (position > 0 && fragment.adapter.getItemViewType(position - 1) == 1) {
      StoryUserInfo info = (StoryUserInfo) fragment.adapter.getItem(position - 1);
      fragment.showBuddyMenu(position - 1, info);
      return true;
    }

    return rt;
  }
}
