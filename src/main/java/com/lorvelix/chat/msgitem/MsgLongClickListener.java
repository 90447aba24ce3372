/*
 * Long-press handler for an audio message: it opens the holder's menu at the holder's current
 * position and returns true to consume the event.
 */
package com.lorvelix.chat.msgitem;

import android.view.View;

import com.lorvelix.db.model.QdBaseMsg;

class MsgLongClickListener implements View.OnLongClickListener {
    final AudioMsgViewHolder holder;
    final QdBaseMsg msg;

    MsgLongClickListener(AudioMsgViewHolder holder,QdBaseMsg msg) {
        this.holder = holder;
        this.msg = msg;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.showMenu(msg, holder.position);
        return true;
    }
}
