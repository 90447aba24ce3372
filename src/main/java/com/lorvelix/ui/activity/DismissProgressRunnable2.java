/*
 * Closes the activity's progress dialog, reaching the activity through the owner callback's
 * uploadCallback field.
 */
package com.lorvelix.ui.activity;

class DismissProgressRunnable2 implements Runnable {
    final ChatBgResultCallback owner;

    DismissProgressRunnable2(ChatBgResultCallback chatBgResultCallback) {
        this.owner = chatBgResultCallback;
    }

    @Override
    public void run() {
        owner.uploadCallback.activity.dismissProgressDialog();
    }
}
