/*
 * Run on the UI thread after a chat-background delete succeeds; it shows a success toast and then
 * reloads the background list.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ChatBgDeleteSuccessTask implements Runnable {
    final ChatBgDeleteCallback callback;

    ChatBgDeleteSuccessTask(ChatBgDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(R.string.del_chat_bg_succ);
        // Reloads so the deleted entry disappears from the screen.
        this.callback.activity.loadChatBgs();
    }
}
