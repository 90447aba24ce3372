package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.callback.ResultCallback;

/**
 * Moves both outcomes to the UI thread through the enclosing activity. Cancel shows nothing.
 */
class NearBuddyRespListener implements ResultCallback {
    final AddNearBuddyActivity.NearBuddyClickListener clickListener;
    final View view;

    NearBuddyRespListener(AddNearBuddyActivity.NearBuddyClickListener nearBuddyClickListener, View view) {
        this.clickListener = nearBuddyClickListener;
        this.view = view;
    }

    @Override
    public void onResp(Object obj) {
        this.clickListener.this$0.runOnUiThread(new NearBuddyAddedRunnable(this));
    }

    @Override
    public void onError(Object obj) {
        this.clickListener.this$0.runOnUiThread(new NearBuddyAddFailedRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
