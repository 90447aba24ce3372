/*
 * Click listener for one channel tag built by StoryUserInfoController.addChannelTags; it opens
 * StoryChannelActivity for the channel at its index.
 */
package com.lorvelix.ui.filter;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.ui.activity.StoryChannelActivity;

import java.util.List;

class ChannelItemClickListener implements View.OnClickListener {

    final StoryUserInfoController controller;
    /**
     * A raw List, so the element is cast to StoryChannel on click; the index must stay valid for
     * this list.
     */
    final List channels;
    final int index;

    ChannelItemClickListener(StoryUserInfoController controller, List channels, int index) {
        this.controller = controller;
        this.channels = channels;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        StoryChannelActivity.start5(controller.context, (StoryChannel) channels.get(index));
    }
}
