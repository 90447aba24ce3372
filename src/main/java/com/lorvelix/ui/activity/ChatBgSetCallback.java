package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

/**
 * Request callback for ChatBgSetActivity: a response is handed to ChatBgLoadTask and an error to
 * ChatBgCreateFailureTask, and both are posted to the UI thread because they update views.
 */
class ChatBgSetCallback implements ResultCallback {
    final ChatBgSetActivity activity;

    ChatBgSetCallback(ChatBgSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        this.activity.postRunOnUiThread(new ChatBgLoadTask(this, response));
    }

    @Override
    public void onError(Object errorContent) {
        this.activity.postRunOnUiThread(new ChatBgCreateFailureTask(this));
    }

    @Override
    public void onCancel() {
    }
}
