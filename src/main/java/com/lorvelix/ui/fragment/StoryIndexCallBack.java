/*
 * UI callback for a StoryFragment's story index. A non-null response is first saved under
 * "story_index_cache" and then applied to the fragment; a null response is ignored.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIndexInfo;

class StoryIndexCallBack extends UICallBack {
  final StoryFragment fragment;

  StoryIndexCallBack(StoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onUICallBack(Object data) {
    handleStoryIndex((StoryIndexInfo) data);
  }

  public void handleStoryIndex(StoryIndexInfo info) {
    if (info != null) {
      CacheDAO.getInstance().saveCache("story_index_cache", info);
      fragment.applyStoryIndex(info);
    }
  }
}
