/*
 * Scroll listener that requests the next hot page for a StoryNewFragment; onRefresh does nothing.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.ui.refresh.LoadMoreScrollListener;
import com.lorvelix.utils.LogUtil;

class StoryNewLoadMoreListener extends LoadMoreScrollListener<Object> {
  final StoryNewFragment fragment;

  StoryNewLoadMoreListener(StoryNewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onLoadMore() {
    LogUtil.verbose("WTEST", "onLoadMore");
    // Acts only while isDataLoading is true. hotPage is incremented before loadHotPage, so after
    // page 1 the request is for page 2.
    if (fragment.isDataLoading()) {
      LogUtil.verbose("WTEST", "onLoadMore hasMoreData");
      setLoading(false);
      fragment.hotPage++;
      fragment.loadHotPage(fragment.hotPage);
    }
  }

}
