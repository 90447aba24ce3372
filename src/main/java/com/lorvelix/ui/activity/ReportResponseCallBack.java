/*
 * Turns each BuddyApi outcome of a report into a runnable posted through runOnUiThread, so the
 * fragment is changed on the UI thread. Success, error and cancel each get their own runnable, and
 * every one of them dismisses the progress.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class ReportResponseCallBack implements ResultCallback {

    final ReportItemClickListener owner;
    final StoryInfo info;

    ReportResponseCallBack(ReportItemClickListener reportItemClickListener, StoryInfo info) {
        this.owner = reportItemClickListener;
        this.info = info;
    }

    public void onResp(Object data) {
        owner.fragment.runOnUiThread(new ReportSuccessRunnable(this));
    }

    public void onError(Object errInfo) {
        owner.fragment.runOnUiThread(new ReportErrorRunnable(this));
    }

    public void onCancel() {
        owner.fragment.runOnUiThread(new ReportCancelRunnable(this));
    }
}
