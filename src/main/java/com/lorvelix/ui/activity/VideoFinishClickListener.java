/*
 * Click handler that finishes VideoPlayerActivity.
 */
package com.lorvelix.ui.activity;

import android.view.View;

class VideoFinishClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    VideoFinishClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
