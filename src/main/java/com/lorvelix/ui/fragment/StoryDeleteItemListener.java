/*
 * Menu listener for a StoryFragment dialog about one story user. Choosing the first entry removes
 * that user from the adapter's items, refreshes the list and starts AddStoryToGreyListTask, which
 * reads the user through this listener.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;

class StoryDeleteItemListener implements AdapterView.OnItemClickListener {
  final StoryFragment fragment;
  final StoryUserInfo info;

  StoryDeleteItemListener(StoryFragment fragment, StoryUserInfo info) {
    this.fragment = fragment;
    this.info = info;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The dialog is dismissed whatever was chosen; only position 0 acts.
    fragment.dialog.dismiss();
    switch (position) {
      case 0:
        fragment.adapter.getItems().remove(info);
        fragment.adapter.notifyDataSetChanged();
        AddStoryToGreyListTask task = new AddStoryToGreyListTask(this);
        task.start();
        break;
    }
  }
}
