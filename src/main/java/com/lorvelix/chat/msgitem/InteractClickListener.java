/*
 * Tap handler for the interaction button on a text message; it hands the message, cast to a
 * one-to-one message, to the holder's interaction dialog.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;
import com.lorvelix.db.model.QdOneMsg;

class InteractClickListener implements View.OnClickListener {
    final TextMsgHolder holder;
    final QdBaseMsg msg;
    
    InteractClickListener(TextMsgHolder holder, QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }
    @Override
    public void onClick(View v) {
        holder.showInteractDialog((QdOneMsg) msg);
    }
}
