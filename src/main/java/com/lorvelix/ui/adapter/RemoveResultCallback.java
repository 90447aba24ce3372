/*
 * Receives the outcome of a member removal and moves each of the three cases onto the UI thread
 * with runOnUiThread, as a success, error or cancel runnable; the adapter's context must be an
 * Activity.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;

import com.lorvelix.callback.ResultCallback;

class RemoveResultCallback implements ResultCallback{
    final RemoveConfirmListener confirmListener;

    RemoveResultCallback(RemoveConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResp(Object o) {
        ((Activity)confirmListener.adapter.context).runOnUiThread(new RemoveSuccessRunnable(this));
    }

    @Override
    public void onError(Object o) {
        ((Activity)confirmListener.adapter.context).runOnUiThread(new RemoveFailRunnable(this));
    }

    @Override
    public void onCancel() {
        ((Activity)confirmListener.adapter.context).runOnUiThread(new RemoveCancelRunnable(this));
    }
}
