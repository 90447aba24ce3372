/*
 * Opens StoryFinalActivity for a tapped story list row, choosing how to launch it by the adapter's
 * view type for that row.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.ui.activity.StoryFinalActivity;

class StoryV2ItemClickListener implements AdapterView.OnItemClickListener {

    final StoryV2Fragment fragment;

    StoryV2ItemClickListener(StoryV2Fragment imp) {
        fragment = imp;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and every adapter lookup uses position - 1, so a tap at position
        // 3 reads adapter item 2.
        if (position > 0) {
            if (fragment.storyAdapter.getItemViewType(position - 1) == 1) {
                // Type 1 rows hold a StoryUserInfo; firstResume is set before the activity opens.
                fragment.firstResume = true;
                StoryFinalActivity.startFromUser(fragment.getActivity(),
                        (StoryUserInfo) fragment.storyAdapter.getItem(position - 1));
            } else if (fragment.storyAdapter.getItemViewType(position - 1) == 3) {

            } else if (fragment.storyAdapter.getItemViewType(position - 1) == 4) {
                // Type 4 rows hold a StoryInfo, and the launch goes through the fragment with the
                // adapter index and storyRequestCode.
                String jid = ((StoryInfo) fragment.storyAdapter.getItem(position - 1)).jid;
                StoryFinalActivity.startFromFragment(fragment, jid, position - 1, StoryV2Fragment.storyRequestCode);
            }
        }
    }
}
