/*
 * Main-thread message router for VideoPlayerActivity. Messages 0 and 1 each set one readiness flag
 * and call testPlayVideo. Messages 2, 3 and 4176 update the progress text, and message 4176 at 100
 * or more also sets both flags and starts playback.
 */
package com.lorvelix.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelix.utils.LogUtil;

class VideoPlayerHandler extends Handler {
    final VideoPlayerActivity activity;

    VideoPlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    /**
     * Overriding dispatchMessage instead of handleMessage sends every message through this switch,
     * so Runnables posted to this handler are not run.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                LogUtil.verbose("WLTest", "surface view ready");
                this.activity.isViewReady = true;
                this.activity.testPlayVideo();
                return;
            case 1:
                LogUtil.verbose("WLTest", "res is ready");
                this.activity.isResReady = true;
                this.activity.testPlayVideo();
                return;
            case 2:
                long file_size = msg.getData().getLong("total");
                int downloadSize = msg.getData().getInt("curPos");
                this.activity.mProgressText.setVisibility(0);
                // total 4000 and curPos 1000 give (1000 × 100) / 4000 = 25, shown as "25%".
                this.activity.mProgressText.setText(String.valueOf((int) ((((long) downloadSize) * 100) / file_size)) + "%");
                return;
            // The percent was already computed by VideoProgressListener or
            // VideoPlayProgressListener.
            case 3:
                int per = msg.getData().getInt("per");
                this.activity.mProgressText.setText(String.valueOf(per) + "%");
                return;
            case 4176:
                // For this code, obj must be an Integer percent.
                Integer per2 = (Integer) msg.obj;
                if (per2.intValue() >= 100) {
                    this.activity.isViewReady = true;
                    this.activity.isResReady = true;
                    this.activity.testPlayVideo();
                    this.activity.mProgressText.setVisibility(8);
                    return;
                }
                this.activity.mProgressText.setVisibility(0);
                this.activity.mProgressText.setText(per2 + "%");
                return;
            default:
                return;
        }
    }
}
