/*
 * Runs on the activity's handler after the one-second delay and hands the success UI update to
 * postRunOnUiThread.
 */
package com.lorvelix.ui.activity;

class AddFriendDelayedTask implements Runnable {
    final AddFriendCallback callback;

    AddFriendDelayedTask(AddFriendCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.postRunOnUiThread(new AddFriendSuccessTask(this));
    }
}
