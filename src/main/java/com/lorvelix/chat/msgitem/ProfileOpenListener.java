/*
 * Opens the profile screen for the user whose jid is stored as the clicked view's tag, and flags
 * it as opened from a chat.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.ui.activity.ProfileActivity;

class ProfileOpenListener implements View.OnClickListener {
    final OnlineStateViewHolder holder;

    ProfileOpenListener(OnlineStateViewHolder holder){
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // the avatar view carries the user's jid as its tag
        String tag = (String) v.getTag();
        // Started from the holder's context, so the holder must be bound before the click arrives.
        Intent intent = new Intent(holder.context, ProfileActivity.class);
        intent.putExtra("jid", tag);
        intent.putExtra("isChatWith", true);
        holder.context.startActivity(intent);
    }

}
