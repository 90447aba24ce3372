/*
 * Handles a tap in the channel dialog's list: it dismisses the dialog, takes the tapped channel
 * from displayChannels by position, and hands it to the dialog's listener when one is set.
 */
package com.lorvelix.ui.channel;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryChannel;

class ChannelItemClickListener implements AdapterView.OnItemClickListener{
    final ChannelSelectDialog dialog;

    ChannelItemClickListener(ChannelSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        StoryChannel channel = dialog.displayChannels.get(position);
        if(dialog.listener!=null){
            dialog.listener.onChannelSelected(channel);
        }
    }
}
