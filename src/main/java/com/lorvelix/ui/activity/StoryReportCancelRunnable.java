/*
 * Runs on the UI thread after a cancelled report request and only hides the progress dialog shown
 * when reporting began.
 */
package com.lorvelix.ui.activity;

class StoryReportCancelRunnable implements Runnable {
    final StoryReportCallback holder;

    StoryReportCancelRunnable(StoryReportCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.activity.dismissProgressDialog();
    }
}
