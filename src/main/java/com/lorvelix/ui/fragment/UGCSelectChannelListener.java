/*
 * Forwards a channel picked in ChannelSelectDialog to fragment.addChannel, always with true as the
 * first argument.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.channel.ChannelSelectDialog;

class UGCSelectChannelListener implements ChannelSelectDialog.ChannelSelectListener {


    final UGCSelectFragment fragment;

    UGCSelectChannelListener(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void onChannelSelected(StoryChannel channel) {
        fragment.addChannel(true, channel);
    }
}
