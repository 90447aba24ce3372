/*
 * A Runnable that refreshReceipts posts for a visible snap message row. When it runs, it rebinds
 * the view's SnapMsgHolder at the stored position, but only if the message's stat is 4 by then.
 */
package com.lorvelix.ui.adapter;

import android.view.View;

import com.lorvelix.chat.msgitem.SnapMsgHolder;
import com.lorvelix.db.model.QdOneMsg;

class HolderRefresher implements Runnable {
    final ChatMessageAdapter2 adapter;
    final QdOneMsg msg;
    final View view;
    final int position;

    HolderRefresher(ChatMessageAdapter2 adapter, QdOneMsg msg, View view, int position) {
        this.adapter = adapter;
        this.msg = msg;
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        if(msg.stat == 4) {
            ((SnapMsgHolder)view.getTag()).bind(msg, position);
        }
    }
}
