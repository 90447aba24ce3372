/*
 * Removes a channel tag: the clicked view's tag holds the StoryChannel to drop from
 * selectedChannels, and the view's parent is removed from channelContainer.
 */
package com.lorvelix.ui.fragment;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryChannel;

class UGCSelectTagRemoveListener implements View.OnClickListener {

    final UGCSelectFragment fragment;

    UGCSelectTagRemoveListener(UGCSelectFragment imp) {
        fragment = imp;
    }

    @Override
    public void onClick(View v) {
        StoryChannel channel = (StoryChannel) v.getTag();
        fragment.selectedChannels.remove(channel);
        fragment.channelContainer.removeView((View) v.getParent());
    }
}
