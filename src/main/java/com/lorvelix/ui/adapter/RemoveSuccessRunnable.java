/*
 * Runs on the UI thread after a successful removal: drops the member from the adapter's list,
 * redraws the grid and closes the confirm dialog.
 */
package com.lorvelix.ui.adapter;

class RemoveSuccessRunnable implements Runnable{
    final RemoveResultCallback callback;

    RemoveSuccessRunnable(RemoveResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.confirmListener.adapter.members.remove(callback.confirmListener.member);
        callback.confirmListener.adapter.notifyDataSetChanged();
        callback.confirmListener.adapter.confirmDialog.dismiss();
    }
}
