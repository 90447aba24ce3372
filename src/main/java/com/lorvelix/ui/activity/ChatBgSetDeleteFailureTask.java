/*
 * Run on the UI thread after a delete started from ChatBgSetActivity fails; it shows the failure
 * toast only.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ChatBgSetDeleteFailureTask implements Runnable {
    final ChatBgSetDeleteCallback callback;

    ChatBgSetDeleteFailureTask(ChatBgSetDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.showToast(R.string.del_chat_bg_failed);
    }
}
