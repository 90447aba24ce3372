/*
 * Run on the UI thread after a delete from ChatBgSetActivity succeeds; it shows a success toast
 * and reloads the single current background.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ChatBgSetDeleteSuccessTask implements Runnable {
    final ChatBgSetDeleteCallback callback;

    ChatBgSetDeleteSuccessTask(ChatBgSetDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(R.string.del_chat_bg_succ);
        this.callback.activity.loadChatBg();
    }
}
