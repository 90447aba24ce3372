/*
 * Receives the story index response, casts it to StoryIndexHotInfo, and on a non-null result both
 * caches it under story_index_cache_v2 and hands it to fragment.updateMyStory.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.common.db.dao.CacheDAO;
import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryIndexHotInfo;

class StoryV2IndexCallBack extends UICallBack {

    final StoryV2Fragment fragment;

    StoryV2IndexCallBack(StoryV2Fragment imp) {
        fragment = imp;
    }

    @Override
    public void onUICallBack(Object data) {
        onIndexLoaded((StoryIndexHotInfo) data);
    }

    public void onIndexLoaded(StoryIndexHotInfo result) {
        // A null result leaves both the cache and the fragment untouched.
        if (result != null) {
            CacheDAO.getInstance().saveCache("story_index_cache_v2", result);
            fragment.updateMyStory(result);
        }
    }
}
