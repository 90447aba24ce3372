/*
 * Handles a pick in the story menu dialog for one user. The dialog is dismissed on any pick, and
 * only position 0 removes that user from the story list and starts a StoryGreylistTask.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;

class StoryDeleteItemListener2 implements AdapterView.OnItemClickListener {


    final StoryV2Fragment fragment;
    final StoryUserInfo info;


    StoryDeleteItemListener2(StoryV2Fragment imp, StoryUserInfo user) {
        fragment = imp;
        info = user;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.menuDialog.dismiss();
        switch (i) {
            case 0:
                // The adapter's list is changed in place, so notifyDataSetChanged must follow to
                // redraw it.
                fragment.storyAdapter.getItems().remove(info);
                fragment.storyAdapter.notifyDataSetChanged();
                new StoryGreylistTask(this).start();
                break;
        }
    }
}
