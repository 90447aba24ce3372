/*
 * Avatar click listener for a buddy-operation row; it opens ProfileActivity.start2 with the
 * holder's context, the message jid and the avatar of the UserInfo captured at bind time, or null.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.ui.activity.ProfileActivity;

class BuddyAvatarClickListener implements View.OnClickListener {
    final BuddyOperViewHolder owner;
    final QdOneMsg msg;
    final UserInfo info;

    BuddyAvatarClickListener(BuddyOperViewHolder buddyOperViewHolder, QdOneMsg msg1, UserInfo userInfo) {
        owner = buddyOperViewHolder;
        msg = msg1;
        info = userInfo;
    }

    @Override
    public void onClick(View view) {
        // The avatar comes from the UserInfo captured when the listener was built, not from a
        // lookup at click time.
        ProfileActivity.start2(owner.context, msg.jid, info == null ? null : info.avatar);
    }
}
