/*
 * Download callback for VideoPlayerActivity: a response only tells the handler that the resource
 * is ready; errors and cancels are ignored, so the ready flag stays unset.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;

class VideoDownloadResponseListener implements ResultCallback {
    final VideoPlayerActivity activity;

    VideoDownloadResponseListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        // Message 1 sets isResReady and calls testPlayVideo in VideoPlayerHandler.
        this.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object errorContent) {
    }

    @Override
    public void onCancel() {
    }
}
