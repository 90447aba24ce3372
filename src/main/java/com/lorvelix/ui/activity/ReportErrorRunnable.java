/*
 * Dismisses the fragment's progress indicator on the UI thread after a report request fails,
 * without showing a message.
 */
package com.lorvelix.ui.activity;

class ReportErrorRunnable implements Runnable {

    final ReportResponseCallBack holder;

    ReportErrorRunnable(ReportResponseCallBack outer) {
        holder = outer;
    }

    public void run() {
        holder.owner.fragment.dismissProgress();
    }
}
