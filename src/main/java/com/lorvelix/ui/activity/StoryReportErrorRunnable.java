/*
 * Runs on the UI thread after a failed report request and only hides the progress dialog; no
 * message is shown.
 */
package com.lorvelix.ui.activity;

class StoryReportErrorRunnable implements Runnable {
    final StoryReportCallback holder;

    StoryReportErrorRunnable(StoryReportCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.activity.dismissProgressDialog();
    }
}
