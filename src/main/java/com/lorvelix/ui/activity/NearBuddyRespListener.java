/*
 * Receives the result of an add-buddy request made from a near-buddy tag. It runs a checkmark task
 * on success and a failure alert on error through the activity's runOnUiThread. Both tasks receive
 * this listener, and the view is kept here for them.
 */
package com.lorvelix.ui.activity;

import android.view.View;

import com.lorvelix.callback.ResultCallback;

class NearBuddyRespListener implements ResultCallback {
    /**
     * Holds the BuddyTagClickListener; its activity runs both result tasks.
     */
    final AddNearBuddyActivity.BuddyTagClickListener adapter;
    final View view;

    NearBuddyRespListener(AddNearBuddyActivity.BuddyTagClickListener nearBuddyClickListener, View view) {
        this.adapter = nearBuddyClickListener;
        this.view = view;
    }

    @Override
    public void onResp(Object obj) {
        this.adapter.activity.runOnUiThread(new AddCheckmarkTask(this));
    }

    @Override
    public void onError(Object obj) {
        this.adapter.activity.runOnUiThread(new AddBuddyFailedAlertRunnable(this));
    }

    @Override
    public void onCancel() {
    }
}
