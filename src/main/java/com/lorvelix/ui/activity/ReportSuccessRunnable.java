/*
 * After a successful report, dismisses the progress, shows a success toast, and moves to the next
 * story only if the reported one is still current.
 */
package com.lorvelix.ui.activity;

class ReportSuccessRunnable implements Runnable {

    final ReportResponseCallBack holder;

    ReportSuccessRunnable(ReportResponseCallBack outer) {
        holder = outer;
    }

    public void run() {
        holder.owner.fragment.dismissProgress();
        holder.owner.fragment.showToast("举报成功");
        if(holder.info.equals(holder.owner.fragment.currentStory)) {
            holder.owner.fragment.playNext();
        }
    }
}
