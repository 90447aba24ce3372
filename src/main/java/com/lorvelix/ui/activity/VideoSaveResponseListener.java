/*
 * Save callback for VideoPlayerActivity: it writes the received bytes to the temp directory under
 * the activity's file name, then tells the handler the resource is ready.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.utils.FileUtils;

class VideoSaveResponseListener implements ResultCallback {
    final VideoPlayerActivity activity;

    VideoSaveResponseListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object response) {
        String tempDir = FileUtils.getTempDir();
        // The response must be a byte array.
        FileUtils.saveBytes((byte[]) response, tempDir, this.activity.mfileName);
        // Sent after the write, so the handler learns the resource is ready only once the file is
        // written.
        this.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object errorContent) {
    }

    @Override
    public void onCancel() {
    }
}
