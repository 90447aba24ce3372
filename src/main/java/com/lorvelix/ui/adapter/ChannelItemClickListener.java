/*
 * Click handler for one channel card in the school channel list; it keeps the channel given at
 * bind time and opens it through the adapter's openChannel.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;

class ChannelItemClickListener implements View.OnClickListener {

    final SchoolChannelAdapter adapter;

    final StoryChannel channel;


    ChannelItemClickListener(final SchoolChannelAdapter adapter, final StoryChannel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        adapter.openChannel(channel);
    }
}
