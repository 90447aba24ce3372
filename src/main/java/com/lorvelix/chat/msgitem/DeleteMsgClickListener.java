/*
 * Deletes a buddy request's stored messages and its mailbox entry when clicked, then closes the
 * screen if it is a single-message activity.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.MailBox;
import com.lorvelix.db.model.QdOneMsg;
import com.lorvelix.ui.activity.SingleMsgActivity;

import org.json.JSONObject;

class DeleteMsgClickListener implements View.OnClickListener {
    final JSONObject msgJson;
    final BuddyRequestViewHolder holder;

    DeleteMsgClickListener(BuddyRequestViewHolder holder, JSONObject msgJson)
    {
        this.holder = holder;
        this.msgJson = msgJson;
    }

    @Override
    public void onClick(View view)
    {
        // optString returns an empty string when "jid" is absent, and both deletes then run with
        // that value.
        QdOneMsg.deleteMsgByJid(msgJson.optString("jid"));
        MailBox.deleteMailBox(msgJson.optString("jid"), 0);
        if (holder.context instanceof SingleMsgActivity)
            ((SingleMsgActivity)holder.context).finish();
    }
}
