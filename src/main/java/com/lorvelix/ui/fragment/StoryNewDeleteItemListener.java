/*
 * Menu listener for one story user on a StoryNewFragment. Choosing the first entry removes the
 * user and its row from the adapter, then starts AddStoryNewToGreyListTask, which reads info
 * through this listener.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;

class StoryNewDeleteItemListener implements AdapterView.OnItemClickListener {
  final StoryNewFragment fragment;
  final StoryUserInfo info;
  /**
   * Adapter row of the user as passed by the caller, kept apart from viewPosition, which is the
   * menu entry chosen.
   */
  final int position;

  StoryNewDeleteItemListener(StoryNewFragment fragment, StoryUserInfo info,int position) {
    this.fragment = fragment;
    this.info = info;
    this.position = position;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int viewPosition, long id) {
    fragment.dialog.dismiss();
    switch (viewPosition) {
      case 0:
        fragment.adapter.removeUser(info);
        fragment.adapter.removeItem(position);
        AddStoryNewToGreyListTask task = new AddStoryNewToGreyListTask(this);
        task.start();
        break;
    }
  }
}
