/*
 * Receives the result of the addDislike request and moves it onto the UI thread by posting a
 * success or failure runnable. Cancellation leaves the list and the dialog as they are.
 */
package com.lorvelix.ui.adapter;

import android.app.Activity;

import com.lorvelix.callback.ResultCallback;

class BlockRequestCallback implements ResultCallback {

    final BlockConfirmClickListener parent;

    BlockRequestCallback(BlockConfirmClickListener parent) {
        this.parent = parent;
    }

    public void onCancel() {
    }

    public void onError(Object obj) {
        ((Activity)parent.parent.adapter.context).runOnUiThread(new BlockFailureRunnable(this));
    }

    public void onResp(Object obj) {
        ((Activity)parent.parent.adapter.context).runOnUiThread(new BlockSuccessRunnable(this));
    }
}
