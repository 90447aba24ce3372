/*
 * Opens the story pager for a tapped grid cell, passing the adapter's whole story list and the
 * tapped index. The pager is started for a result, which
 * RecyclerViewGridSimpleFragment.onActivityResult handles by request code.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.StoryFinalPagerActivity;

class StoryItemClickListener  implements View.OnClickListener{
    final RecyclerViewGridSimpleFragment.StoryGridAdapter adapter;

    StoryItemClickListener(RecyclerViewGridSimpleFragment.StoryGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        StoryInfo info = (StoryInfo) v.getTag(R.id.tag_0);
        // This is an index into stories, not the adapter position, since onBindViewHolder stores
        // position - 1.
        int pos = (Integer) v.getTag(R.id.tag_adapter_position);
        // "最 热" also passes hotPage; a sort type other than the two known values opens nothing.
        if (adapter.fragment.getSortType().equals("最 热")) {
            StoryFinalPagerActivity.startForChannelHot(adapter.fragment, adapter.stories, adapter.fragment.channelId, adapter.fragment.hotPage, pos, RecyclerViewGridSimpleFragment.hotRequestCode);
        } else if (adapter.fragment.getSortType().equals("最 新")) {
            StoryFinalPagerActivity.startForChannelNew(adapter.fragment, adapter.stories, adapter.fragment.channelId, pos, RecyclerViewGridSimpleFragment.newRequestCode);
        }
    }

}
