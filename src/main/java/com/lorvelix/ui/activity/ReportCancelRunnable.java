/*
 * Dismisses the fragment's progress indicator on the UI thread when a report request is cancelled.
 */
package com.lorvelix.ui.activity;

class ReportCancelRunnable implements Runnable {

    final ReportResponseCallBack holder;

    ReportCancelRunnable(ReportResponseCallBack outer) {
        holder = outer;
    }

    public void run() {
        holder.owner.fragment.dismissProgress();
    }
}
