/*
 * Opens the channel screen for the tapped channel from the channel-type list. The adapter's
 * context is used both to start that screen and to apply a right-in, left-out slide transition.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;
import com.lorvelix.qdhuoxing.R;

class ChannelItemClickListener implements View.OnClickListener {
    final StoryChannelTypeActivity.ChannelTypeAdapter holder;
    final StoryChannel channel;

    ChannelItemClickListener(StoryChannelTypeActivity.ChannelTypeAdapter holder, StoryChannel channel) {
        this.holder = holder;
        this.channel = channel;
    }

    @Override
    public void onClick(View view) {
        // A null channel ignores the tap. The context must be a QDActivity, or the cast for the
        // transition fails.
        if(this.channel != null) {
            StoryChannelActivity.start4(this.holder.context, this.channel, 2);
            ((QDActivity)this.holder.context).overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
        }

    }
}
