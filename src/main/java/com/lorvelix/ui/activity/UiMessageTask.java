package com.lorvelix.ui.activity;

/**
 * Shows a message from a worker thread as a toast.
 */
class UiMessageTask implements Runnable {
    final UGCEditActivity activity;
    final String message;

    UiMessageTask(UGCEditActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showToast(message);
    }
}
