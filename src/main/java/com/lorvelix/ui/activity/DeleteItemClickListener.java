/*
 * Handles a choice in the delete dialog. The dialog closes for any row, but only row 0 deletes the
 * fragment's current story, and the request's answer goes to DeleteStoryCallBack.
 */
package com.lorvelix.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.StoryRequestData;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class DeleteItemClickListener implements AdapterView.OnItemClickListener {

    final StoryFinalFragment fragment;

    DeleteItemClickListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.deleteDialog.dismiss();
        if (position == 0) {
            // The story is captured now, so the callback acts on this story even if the current
            // one changes before the reply arrives.
            final StoryInfo story = fragment.currentStory;
            if (story != null) {
                fragment.showProgress("删除中...");
                StoryRequestData storyRequestData = new StoryRequestData();
                storyRequestData.deleteStory(story.storyId, new DeleteStoryCallBack(this, story));
            }
        }
    }
}
