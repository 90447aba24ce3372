/*
 * When the video GL view reports it is created, points it at the edit activity's file path as a
 * file URI. The prepared callback starts and filters playback, and the completion callback loops
 * it.
 */
package com.lorvelix.ui.activity;

import android.net.Uri;
import android.util.Log;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class EditVideoCreateCallback implements VideoPlayerGLSurfaceView.OnCreateCallback {

    final UGCEditActivity activity;

    EditVideoCreateCallback(UGCEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void createOK() {
        Log.i("mVideoPlayView", "createOK");
        activity.videoView.setVideoUri(Uri.parse("file://" + activity.filePath),
                new EditPlayPreparedCallback(this),
                new EditPlayCompletionCallback(this));
    }
}
