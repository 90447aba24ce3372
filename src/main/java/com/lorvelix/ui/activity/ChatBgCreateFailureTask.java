/*
 * Runs when creating a chat background fails: it dismisses the activity's progress dialog, then
 * shows the failure string as a toast.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

class ChatBgCreateFailureTask implements Runnable {
    final ChatBgSetCallback callback;

    ChatBgCreateFailureTask(ChatBgSetCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.activity.dismissProgressDialog();
        this.callback.activity.showToast(R.string.logo_creat_failure);
    }
}
