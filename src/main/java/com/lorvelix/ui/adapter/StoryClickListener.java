/*
 * Routes taps from story list rows to their actions by view id. A story image passes its position
 * to the adapter's item listener, and an avatar opens that author's profile unless the user is a
 * guest. The category button opens the channel type screen, and the down arrow switches the
 * adapter to show recommended users. It reads and writes the adapter's package-visible fields
 * directly.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.qdhuoxing.R;
import com.lorvelix.ui.activity.ProfileActivity;
import com.lorvelix.ui.activity.StoryChannelTypeActivity;
import com.lorvelix.utils.LogUtil;

class StoryClickListener implements View.OnClickListener {
    final StoryListAdapter2 adapter;

    StoryClickListener(StoryListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.story_channel_image:
                // The position comes from the tag the adapter puts on the image while binding the
                // cell.
                int position = (Integer) v.getTag();
                LogUtil.verbose("WTEST", "position: " + position);
                LogUtil.verbose("WTEST", "getPositionInHotData(position): " + adapter.getStoryPosition(position));
                if (adapter.itemClickListener != null) {
                    LogUtil.verbose("Test", "onClick position >>> " + v.getTag());
                    adapter.itemClickListener.onItemClick(v, (Integer) v.getTag());
                }
                break;
            case R.id.story_avatar:
                if (!CurrentUser.isGuest()) { //GUEST点击头像不响应
                    int pos = (Integer) v.getTag();
                    // getItemAt returns null for rows that are not stories, which the check below
                    // covers.
                    StoryInfo info = (StoryInfo) adapter.getItemAt(pos);
                    if (info != null && info.userInfo != null) {
                        ProfileActivity.start2(adapter.context, info.userInfo.jid, info.userInfo.avatar);
                    }
                }
                break;
            case R.id.btn_channel_category:
                Intent intent = new Intent(adapter.context, StoryChannelTypeActivity.class);
                adapter.context.startActivity(intent);
                ((Activity) adapter.context).overridePendingTransition(R.anim.ani_right_in, R.anim.ani_left_out);
                break;
            case R.id.arrow_down:
                // The flag must be cleared first: addRecommendItems rebuilds the shown users from
                // it.
                adapter.friendsOnly = false;
                adapter.addRecommendItems();
                break;
        }
    }
}
