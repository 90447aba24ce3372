/*
 * Pull-to-refresh check that allows a refresh only while the StoryNewFragment's recycler view is
 * at its top, as judged by ScrollChecker.isAtTop.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.ui.refresh.QDPullToRefreshLayout;
import com.lorvelix.utils.ScrollChecker;

class StoryNewRefreshChecker implements QDPullToRefreshLayout.RefreshChecker {
  final StoryNewFragment fragment;

  StoryNewRefreshChecker(StoryNewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean checkCanDoRefresh(View frame) {
    return ScrollChecker.isAtTop(fragment.recyclerView);
  }
}
