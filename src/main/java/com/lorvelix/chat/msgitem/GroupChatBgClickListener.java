/*
 * Opens ChatBgCurSetActivity for a group chat, passing the group id as the jid extra and false as
 * is_single. msg must be a QdGroupMsg, since onClick casts it.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdGroupMsg;
import com.lorvelix.ui.activity.ChatBgCurSetActivity;

class GroupChatBgClickListener implements View.OnClickListener {
    final BgChangeMsgViewHolder owner;
    final QdBaseMsg msg;

    GroupChatBgClickListener(BgChangeMsgViewHolder bgChangeMsgViewHolder, QdBaseMsg baseMsg) {
        owner = bgChangeMsgViewHolder;
        msg = baseMsg;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, ChatBgCurSetActivity.class);
        // The numeric gid becomes a string extra, so gid 42 is sent as "42".
        intent.putExtra("jid", String.valueOf(((QdGroupMsg) msg).gid));
        intent.putExtra("is_single", false);
        owner.context.startActivity(intent);
    }
}
