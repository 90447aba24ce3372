package com.lorvelix.ui.channel;

import com.lorvelix.components.story.model.net.data.StoryChannel;

/**
 * A ChannelSelectDialog listener that is told of the picked channel through onSelect.
 */
public abstract class IChannelSelect implements ChannelSelectDialog.ChannelSelectListener {

    public abstract void onSelect(StoryChannel channel);

    @Override
    public void onChannelSelected(StoryChannel channel) {
        onSelect(channel);
    }
}
