/*
 * Handles a "最 新" response. On the initial load (page 0) it reports the channel info. It adds any
 * stories to the adapter and moves the lastStoryId cursor to the last story received, which the
 * next loadData call sends as its paging key.
 */
package com.lorvelix.ui.fragment.storychannel;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.ChannelStoryList;
import com.lorvelix.components.story.model.net.data.StoryInfo;

import java.util.List;

class NewStoryCallback extends UICallBack{
    final RecyclerViewGridSimpleFragment fragment;
    final int page;

    NewStoryCallback(RecyclerViewGridSimpleFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onUICallBack(Object object) {
        handleResult((ChannelStoryList) object);
    }

    public void handleResult(ChannelStoryList data) {
        if (data != null) {
            if(page!=1){
                fragment.channelListener.onChannelLoaded(data.channelInfo);
            }
            List<StoryInfo> list = data.list;
            if (list != null && list.size() > 0) {
                fragment.adapter.updateStories(list, page);
                // For example, receiving stories A, B and C sets the cursor to C's id.
                fragment.lastStoryId = list.get(list.size() - 1).storyId;
            } else {
                if(page==1){
                    fragment.showToast("没有更多了");
                }
            }
        }else{
            fragment.channelListener.onChannelLoaded(null);
        }
        // loadMore sets loading only for page 1, so only that case resets it; this happens even
        // for a null response.
        if(page==1){
            fragment.loading=false;
        }
    }
}
