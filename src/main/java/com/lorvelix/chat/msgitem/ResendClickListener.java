/*
 * On click, approves a buddy request through UserRequester, pairing the jid from the message JSON
 * with the jid stored at construction.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.group.UserRequester;

import org.json.JSONObject;

class ResendClickListener
    implements android.view.View.OnClickListener
{

    final JSONObject msgJson;
    final QdBaseMsg msg;
    final String jid;
    final BuddyRequestViewHolder holder;

    ResendClickListener(BuddyRequestViewHolder holder, JSONObject msgJson, String userJid, QdBaseMsg msg)
    {
        this.holder = holder;
        this.msgJson = msgJson;
        jid = userJid;
        this.msg = msg;
    }

    @Override
    public void onClick(View view)
    {
        // Nothing here changes the view; any screen refresh comes only from ResendCallback.onResp.
        UserRequester.getInstance().approveBuddy(msgJson.optString("jid"), jid, new ResendCallback(this));
    }
}
