/*
 * Runs on the UI thread when removal is cancelled: shows a removal-failed toast and closes the
 * confirm dialog; context must be a QDActivity.
 */
package com.lorvelix.ui.adapter;

import com.lorvelix.ui.activity.QDActivity;

class RemoveCancelRunnable implements Runnable{
    final RemoveResultCallback callback;

    RemoveCancelRunnable(RemoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ((QDActivity) callback.confirmListener.adapter.context).showToast("移除失败");
        callback.confirmListener.adapter.confirmDialog.dismiss();
    }
}
