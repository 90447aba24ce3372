/*
 * Receives the result of an add-buddy request. On success or error it schedules the matching
 * poster on the activity's mHandler with a 1000L delay, which then passes the UI work on; cancel
 * does nothing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class AddBuddyRespListener implements ResultCallback {
    final ProfileActivity activity;

    AddBuddyRespListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void onResp(Object obj) {
        this.activity.mHandler.postDelayed(new AddBuddySuccessPoster(this), 1000L);
    }

    @Override
    public void onError(Object obj) {
        this.activity.mHandler.postDelayed(new AddBuddyFailPoster(this), 1000L);
    }

    @Override
    public void onCancel() {
    }
}
