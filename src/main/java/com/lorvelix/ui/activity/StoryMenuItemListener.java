/*
 * Handles the viewer's delete menu. The dialog is always dismissed, and only position 0 with a
 * current story sends a delete request whose reply goes to StoryDeleteCallback.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class StoryMenuItemListener implements AdapterView.OnItemClickListener {
    final StoryFinalActivity activity;

    StoryMenuItemListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.deleteDialog.dismiss();
        if(position == 0) {
            // The story is captured now, so the callback acts on this story even if the viewer has
            // moved on by the time the reply arrives.
            StoryInfo info = this.activity.currentStory;
            if(info != null) {
                this.activity.showProgressDialog("\u5220\u9664\u4e2d...");
                StoryRequestData request = new StoryRequestData();
                request.deleteStory(info.storyId, new StoryDeleteCallback(this, info));
            }
        }

    }
}
