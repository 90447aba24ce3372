/*
 * Receives the result of a chat-background delete for ChatBgSetActivity and posts a success or
 * failure Runnable to the UI thread, so the toast and reload can touch views there.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ChatBgSetDeleteCallback implements ResultCallback {
    final ChatBgSetActivity activity;

    ChatBgSetDeleteCallback(ChatBgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        this.activity.postRunOnUiThread(new ChatBgSetDeleteSuccessTask(this));
    }

    @Override
    public void onError(Object errorContent) {
        this.activity.postRunOnUiThread(new ChatBgSetDeleteFailureTask(this));
    }

    @Override
    public void onCancel() {
    }
}
