/*
 * Long-click handler for StoryNewFragment's list that opens the buddy menu for story-user rows and
 * consumes the click.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.ui.adapter.StoryListAdapter2;

class StoryNewItemLongClickListener implements StoryListAdapter2.OnItemLongClickListener {
  final StoryNewFragment fragment;

  StoryNewItemLongClickListener(StoryNewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onItemLongClick(View view, int position) {
    boolean rt = false;
    // Unlike StoryItemLongClickListener, there is no header offset here, so the adapter position
    // is used as is; other view types return false.
    if (fragment.adapter.getItemViewType(position) == 1) {
      StoryUserInfo info = (StoryUserInfo) fragment.adapter.getItemAt(position);
      fragment.showBuddyMenu(position, info);
      return true;
    }
    return rt;
  }
}
