/*
 * Delivers an export result with a null path and null extra; ExportResultListener treats this as a
 * failure.
 */
package com.lorvelix.ui.activity;

class NullResultCallbackTask implements Runnable {
    final UGCEditActivity.ExportListenerAdapter listener;

    NullResultCallbackTask(UGCEditActivity.ExportListenerAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onResult(null, null);
    }
}
