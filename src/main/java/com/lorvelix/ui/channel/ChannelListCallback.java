/*
 * Delivers the fetched channel list into ChannelSelectDialog: it stores the list, reruns the
 * exclusion filter with any channels remembered before the data arrived, and refreshes the
 * adapter.
 */
package com.lorvelix.ui.channel;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.ChannelChooseListInfo;

class ChannelListCallback extends UICallBack{

    final ChannelSelectDialog dialog;

    ChannelListCallback(ChannelSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUICallBack(Object object) {
        handleChannelList((ChannelChooseListInfo)object);
    }

    public void handleChannelList(ChannelChooseListInfo info){
        // A null response or a null list leaves the dialog's channels untouched.
        if(info!=null && info.list!=null){
            dialog.channels = info.list;
            dialog.filterChannels(dialog.pendingChannels);
            dialog.adapter.notifyDataSetChanged();
        }
    }
}
