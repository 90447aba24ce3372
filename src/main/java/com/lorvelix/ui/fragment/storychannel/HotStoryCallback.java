/*
 * Handles a "最 热" response for RecyclerViewGridSimpleFragment. Non-empty stories go to the adapter
 * and the page counter advances. The listener gets channel info on an initial load, and the
 * loading flag is cleared after a load-more.
 */
package com.lorvelix.ui.fragment.storychannel;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.ChannelStoryList;
import com.lorvelix.components.story.model.net.data.StoryInfo;

import java.util.List;

class HotStoryCallback extends UICallBack{
    final RecyclerViewGridSimpleFragment fragment;
    final int page;

    HotStoryCallback(RecyclerViewGridSimpleFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onUICallBack(Object object) {
        handleResult((ChannelStoryList) object);
    }
    public void handleResult(ChannelStoryList data) {
        if (data != null) {
            List<StoryInfo> list = data.list;
            if (list != null && list.size() > 0) {
                fragment.adapter.updateStories(list, page);
            } else {
                // page 1 marks a load-more request (page 0 is the initial load), so the toast
                // appears only when paging returns nothing.
                if (page == 1) {
                    fragment.showToast("没有更多了");
                }
            }
            if (page != 1) {
                fragment.channelListener.onChannelLoaded(data.channelInfo);
            }
            // Advances even when the list is empty, as long as a response arrived.
            fragment.hotPage++;
        }else{
            fragment.channelListener.onChannelLoaded(null);
        }

        if(page==1){
            fragment.loading=false;
        }

    }
}
