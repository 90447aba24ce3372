/*
 * Opens ChatBgCurSetActivity for a one-to-one chat, passing the message jid and true as is_single;
 * GroupChatBgClickListener does the same for groups, using the group id.
 */
package com.lorvelix.chat.msgitem;

import android.content.Intent;
import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.ui.activity.ChatBgCurSetActivity;

class SingleChatBgClickListener implements View.OnClickListener {
    final BgChangeMsgViewHolder owner;
    final QdBaseMsg msg;

    SingleChatBgClickListener(BgChangeMsgViewHolder bgChangeMsgViewHolder, QdBaseMsg baseMsg) {
        owner = bgChangeMsgViewHolder;
        msg = baseMsg;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, ChatBgCurSetActivity.class);
        // The jid is taken from the message held since construction, not from the holder's current
        // binding.
        intent.putExtra("jid", msg.jid);
        intent.putExtra("is_single", true);
        owner.context.startActivity(intent);
    }
}
