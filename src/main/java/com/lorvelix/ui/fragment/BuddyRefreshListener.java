package com.lorvelix.ui.fragment;

import com.lorvelix.ui.refresh.LoadListener;

/**
 * Load callback that refreshes the buddy fragment's friend states, calling
 * refreshFriendStates(false) on each load.
 */
class BuddyRefreshListener implements LoadListener {
  final BuddyFragment fragment;

  BuddyRefreshListener(BuddyFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoad() {
    fragment.refreshFriendStates(false);
  }
}
