/*
 * Converts download progress into a whole-number percent and sends it to VideoPlayerActivity's
 * handler as message 3 with key "per".
 */
package com.lorvelix.ui.activity;

import android.os.Bundle;
import android.os.Message;

import com.lorvelix.callback.ProgressListener;

class VideoProgressListener implements ProgressListener {
    final VideoPlayerActivity activity;

    VideoProgressListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateProgress(long fileSize, int downloadSize) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        // Widening to long before multiplying keeps large sizes from overflowing int: 512 of 2048
        // bytes gives 51200 / 2048 = 25.
        bundle.putInt("per", (int) ((((long) downloadSize) * 100) / fileSize));
        msg.setData(bundle);
        msg.what = 3;
        this.activity.handler.sendMessage(msg);
    }
}
