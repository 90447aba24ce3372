/*
 * Player callback for VideoPlayerActivity: when playback ends, the play button becomes visible
 * again so the user can replay.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.VideoPlayer2;

class VideoPlaybackListener implements VideoPlayer2.PlayerCallback {
    final VideoPlayerActivity activity;

    VideoPlaybackListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onEnd() {
        this.activity.mPlayBtn.setVisibility(0);
    }
}
