package com.lorvelix.ui.activity;

import com.lorvelix.qdhuoxing.R;

/**
 * Loading the chat backgrounds failed: the progress dialog closes and the failure is told.
 */
class ChatBgErrorTask implements Runnable {
    final ChatBgCallback owner;

    ChatBgErrorTask(ChatBgCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.showToast(R.string.getinfo_failed);
    }
}
