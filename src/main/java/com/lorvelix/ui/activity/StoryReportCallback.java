/*
 * Receives the report request's outcome and moves to the UI thread through runOnUiThread. Success,
 * error and cancel each post their own runnable, and every runnable reads the listener and
 * reported story from this callback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class StoryReportCallback implements ResultCallback {
    final StoryInfo info;
    final StoryReportMenuListener listener;

    StoryReportCallback(StoryReportMenuListener listener, StoryInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onResp(Object response) {
        this.listener.activity.runOnUiThread(new StoryReportSuccessRunnable(this));
    }

    @Override
    public void onError(Object error) {
        this.listener.activity.runOnUiThread(new StoryReportErrorRunnable(this));
    }

    @Override
    public void onCancel() {
        this.listener.activity.runOnUiThread(new StoryReportCancelRunnable(this));
    }
}
