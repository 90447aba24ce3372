/*
 * Opens the profile of the story author whose avatar was tapped, using the user info that
 * StoryGridAdapter stores as the avatar view's tag; taps by a guest user do nothing.
 */
package com.lorvelix.ui.fragment.storychannel;

import android.view.View;

import com.lorvelix.components.common.network.data.ComponentUserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.ui.activity.ProfileActivity;

class AvatarClickListener implements View.OnClickListener{
    final RecyclerViewGridSimpleFragment.StoryGridAdapter adapter;

    AvatarClickListener(RecyclerViewGridSimpleFragment.StoryGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(!CurrentUser.isGuest()){
            // The tag is set in onBindViewHolder; a null tag is skipped.
            ComponentUserInfo user = (ComponentUserInfo) v.getTag();
            if (user != null) {
                ProfileActivity.start2(adapter.fragment.getContext(), user.jid, user.avatar);
            }
        }
    }
}
