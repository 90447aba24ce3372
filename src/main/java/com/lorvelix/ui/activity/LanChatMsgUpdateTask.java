/*
 * Appends one message to the chat list on the UI thread, counts it, redraws the list and scrolls
 * to the newest entry.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.QdLanMsg;

class LanChatMsgUpdateTask implements Runnable {

    final LanChatMsgCallback owner;
    final Object data;

    LanChatMsgUpdateTask(LanChatMsgCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        // The result must be a QdLanMsg. With no adapter yet, the message is dropped and
        // loadedCount stays the same.
        QdLanMsg message = (QdLanMsg) this.data;
        if (owner.activity.adapter != null) {
            owner.activity.loadedCount += 1;
            owner.activity.adapter.addMessage(message);
            owner.activity.adapter.notifyDataSetChanged();
            owner.activity.scrollToBottom();
        }
    }
}
