/*
 * Result callback for a chat background request that moves each outcome onto the activity's UI
 * thread. A response goes to ChatBgUpdateTask with its payload, an error goes to ChatBgErrorTask,
 * and a cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class ChatBgCallback implements ResultCallback {
    final ChatBgCurSetActivity activity;

    ChatBgCallback(ChatBgCurSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object obj) {
        activity.postRunOnUiThread(new ChatBgUpdateTask(this, obj));
    }

    @Override
    public void onError(Object obj) {
        activity.postRunOnUiThread(new ChatBgErrorTask(this));
    }

    @Override
    public void onCancel() {

    }
}
