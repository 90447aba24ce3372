/*
 * Load callback that reloads a StoryNewFragment's first page each time it fires.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.refresh.LoadListener;

class StoryNewRefreshListener implements LoadListener {
  final StoryNewFragment fragment;

  StoryNewRefreshListener(StoryNewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoad() {
    fragment.reloadFirstPage();
  }
}
