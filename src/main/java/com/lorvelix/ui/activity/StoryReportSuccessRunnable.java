/*
 * After a successful report, hides the progress dialog and shows a fixed toast. It skips to the
 * next story only if the reported story is still the current one.
 */
package com.lorvelix.ui.activity;

import android.widget.Toast;

class StoryReportSuccessRunnable implements Runnable {
    final StoryReportCallback holder;

    StoryReportSuccessRunnable(StoryReportCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.listener.activity.dismissProgressDialog();
        Toast.makeText(holder.listener.activity, "\u4e3e\u62a5\u6210\u529f", Toast.LENGTH_SHORT).show();
        if(holder.info.equals(holder.listener.activity.currentStory)) {
            holder.listener.activity.playNext();
        }

    }
}
