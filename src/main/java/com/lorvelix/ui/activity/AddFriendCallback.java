/*
 * Handles the add-friend result for ProfileActivity by scheduling follow-up work on the activity's
 * handler after 1000 ms; success and error each get their own Runnable, and cancel does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddFriendCallback implements ResultCallback {
    final ProfileActivity activity;

    AddFriendCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object result) {
        activity.mHandler.postDelayed(new AddFriendDelayedTask(this), 1000);
    }

    @Override
    public void onError(Object data) {
        activity.mHandler.postDelayed(new ProfileAddBuddyRunnable(this), 1000);
    }

    @Override
    public void onCancel() {
    }
}
