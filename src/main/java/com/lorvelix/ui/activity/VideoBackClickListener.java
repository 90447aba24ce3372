/*
 * Click handler that finishes VideoPlayerActivity when back is tapped.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class VideoBackClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoBackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
