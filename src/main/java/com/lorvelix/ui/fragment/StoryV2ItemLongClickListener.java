/*
 * Opens the story menu when a user row is long-pressed. Only adapter view type 1 at list position
 * i > 0 qualifies, and the adapter index i - 1 goes to showStoryMenu along with its StoryUserInfo.
 */
package com.lorvelix.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelix.components.story.model.net.data.StoryUserInfo;
import com.lorvelix.utils.LogUtil;

class StoryV2ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final StoryV2Fragment fragment;

    StoryV2ItemLongClickListener(StoryV2Fragment imp) {
        fragment = imp;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        boolean consumed = false;
        if (i > 0 && fragment.storyAdapter.getItemViewType(i - 1) == 1) {
            StoryUserInfo info = (StoryUserInfo) fragment.storyAdapter.getItem(i - 1);
            LogUtil.v("WTEST", "buddy onItemLongClick:" + info.userInfo.nickname);
            fragment.showStoryMenu(i - 1, info);
            consumed = true;
        }
        // True, consuming the press, only when the menu was shown; other rows let the event pass
        // on.
        return consumed;
    }
}
