/*
 * Opens the profile of whoever a personal-state row belongs to. The other party's jid and cached
 * avatar are used for received messages, and the current user's for their own.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.db.model.UserInfo;
import com.lorvelix.model.CurrentUser;
import com.lorvelix.model.UserInfoCache;

class PersonAvatarClickListener implements View.OnClickListener {
    final PersonStateViewHolder holder;
    final QdOneMsg msg;

    PersonAvatarClickListener(PersonStateViewHolder holder, QdOneMsg msg){
        this.holder=holder;
        this.msg=msg;
    }

    @Override
    public void onClick(View v) {
        // Direct 0 marks the current user's own message; anything else is treated as coming from
        // msg.jid.
        if (msg.direct != 0) {
            UserInfo info = UserInfoCache.getInstance().getUserInfo(msg.jid, true);
            String avatar = null;
            if (info != null) {
                avatar = info.avatar;
            }
            holder.openProfile(msg.jid, avatar);
        } else {
            UserInfo info = CurrentUser.getUserInfo();
            String avatar = null;
            if (info != null) {
                avatar = info.avatar;
            }
            // The jid comes from CurrentUser.getUser() while the avatar comes from getUserInfo(),
            // so the two lookups are separate.
            holder.openProfile(CurrentUser.getUser().jid, avatar);
        }
    }
}
