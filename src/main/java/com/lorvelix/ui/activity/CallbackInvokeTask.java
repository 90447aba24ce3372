/*
 * Holds one export result, an image path and an extra string, and passes both to the listener's
 * onResult when run, so the call can happen later on whichever thread runs this Runnable.
 */
package com.lorvelix.ui.activity;

class CallbackInvokeTask implements Runnable {
    final String extra;
    final String imagePath;
    final UGCEditActivity.ExportListenerAdapter listener;

    CallbackInvokeTask(UGCEditActivity.ExportListenerAdapter listener, String imagePath, String extra) {
        this.listener = listener;
        this.imagePath = imagePath;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.listener.onResult(this.imagePath, this.extra);
    }
}
