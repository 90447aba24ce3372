/*
 * UI callback for one page of the hot story index on a StoryNewFragment. A loadMode of 1 marks a
 * first-page load, and any other value marks a later page that is appended.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;

class StoryHotIndexCallBack extends UICallBack {
  final StoryNewFragment fragment;
  final int loadMode;

  StoryHotIndexCallBack(StoryNewFragment fragment, int loadMode) {
    this.fragment = fragment;
    this.loadMode = loadMode;
  }

  @Override
  public void onUICallBack(Object data) {
    handleStoryIndexHot((StoryIndexHotInfo) data);
  }

  public void handleStoryIndexHot(StoryIndexHotInfo info) {
    if (!fragment.isAdded()) return;
    if (info != null) {
      // A first page resets hotPage to 1 and caches the whole response under
      // "story_index_cache_v2", even when its list is empty. An empty page of either kind calls
      // setDataLoading(false), which stops StoryNewLoadMoreListener.
      if (loadMode == 1) {
        fragment.hotPage = 1;
        CacheDAO.getInstance().saveCache("story_index_cache_v2", info);
        if (info.list != null && !info.list.isEmpty()) {
          fragment.applyHotIndex(info);
        } else {
          fragment.setDataLoading(false);
        }
      } else {
        if (info.list != null && !info.list.isEmpty()) {
          fragment.adapter.appendStories(info);
        } else {
          fragment.setDataLoading(false);
        }
      }

    }
    // finishRefresh runs on every call while the fragment is attached, including a null response.
    fragment.refreshLayout.finishRefresh();
  }
}
