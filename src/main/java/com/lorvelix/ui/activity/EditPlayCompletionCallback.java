/*
 * Playback callbacks for the edit preview. A failed play returns false, so the error is reported
 * as not handled. A finished play restarts the same player, so the video loops.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class EditPlayCompletionCallback implements VideoPlayerGLSurfaceView.PlayCompletionCallback {

    final EditVideoCreateCallback createCallback;

    EditPlayCompletionCallback(EditVideoCreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public boolean playFailed(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void playComplete(MediaPlayer mp) {
        mp.start();
    }
}
