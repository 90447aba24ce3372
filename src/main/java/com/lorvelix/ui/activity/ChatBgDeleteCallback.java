/*
 * Receives the result of a chat-background delete for ChatBgCurSetActivity and posts a success or
 * failure Runnable to the UI thread, since toasts and reloads must run there.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ChatBgDeleteCallback implements ResultCallback {
    final ChatBgCurSetActivity activity;

    ChatBgDeleteCallback(ChatBgCurSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        this.activity.postRunOnUiThread(new ChatBgDeleteSuccessTask(this));
    }

    @Override
    public void onError(Object errorContent) {
        this.activity.postRunOnUiThread(new ChatBgDeleteFailureTask(this));
    }

    @Override
    public void onCancel() {
    }
}
