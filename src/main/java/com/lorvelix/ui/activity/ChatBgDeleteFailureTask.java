/*
 * Run on the UI thread after a chat-background delete fails; it only shows the failure toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ChatBgDeleteFailureTask implements Runnable {
    final ChatBgDeleteCallback callback;

    ChatBgDeleteFailureTask(ChatBgDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(R.string.del_chat_bg_failed);
    }
}
