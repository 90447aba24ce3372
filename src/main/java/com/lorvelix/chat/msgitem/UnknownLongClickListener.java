/*
 * Long press on an unsupported message: opens the holder's menu at the holder's current position
 * and consumes the event.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class UnknownLongClickListener implements View.OnLongClickListener {
    final UnknownMsgHolder holder;
    final QdBaseMsg msg;
    
    UnknownLongClickListener(UnknownMsgHolder holder, QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }
    @Override
    public boolean onLongClick(View v) {
        holder.showMenuDialog(msg, holder.position);
        return true;
    }
}
