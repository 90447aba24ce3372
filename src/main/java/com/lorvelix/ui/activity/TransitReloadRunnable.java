/*
 * Calls sendFileMsg on the transit activity when run.
 */
package com.lorvelix.ui.activity;

class TransitReloadRunnable implements Runnable {
    final TransitMsgActivity activity;

    TransitReloadRunnable(TransitMsgActivity transitMsgActivity) {
        this.activity = transitMsgActivity;
    }

    @Override
    public void run() {
        activity.sendFileMsg();
    }
}
