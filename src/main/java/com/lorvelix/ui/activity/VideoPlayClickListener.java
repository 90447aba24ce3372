/*
 * Click handler for the play button: it hides the button and tries to start playback.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoPlayClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // VideoPlaybackListener shows the button again when playback ends.
        this.activity.mPlayBtn.setVisibility(8);
        this.activity.testPlayVideo();
    }
}
