/*
 * Starts the edit preview player once it is prepared. When the edit activity holds a non-empty
 * filter key, it applies that key's filter parameters from the camera filter manager to the video
 * view.
 */
package com.lorvelix.ui.activity;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lorvelix.model.CameraFilterManager;

import org.wysaid.view.VideoPlayerGLSurfaceView;

class EditPlayPreparedCallback implements VideoPlayerGLSurfaceView.PlayPreparedCallback {

    final EditVideoCreateCallback createCallback;

    EditPlayPreparedCallback(EditVideoCreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void playPrepared(MediaPlayer mp) {
        mp.start();
        if (!TextUtils.isEmpty(createCallback.activity.filterKey)) {
            createCallback.activity.videoView.setFilterWithConfig(
                    CameraFilterManager.getInstance().getFilterParams(createCallback.activity.filterKey));
        }
    }

}
