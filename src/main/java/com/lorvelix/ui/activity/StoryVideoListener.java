/*
 * Relays video player events to the story viewer. Both end and failure call onPlayEnd, so a failed
 * video is handled like a finished one apart from the warning log.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.utils.LogUtil;

class StoryVideoListener implements VideoPlayer.OnVideoPlayListener {
    final StoryFinalActivity activity;

    StoryVideoListener(StoryFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        LogUtil.verbose(StoryFinalActivity.TAG, "mPlayListener-onReady");
        // videoPlaying is set even when the current story turns out to be deleted. A deleted story
        // interrupts playback instead of starting it.
        activity.videoPlaying = true;
        if(activity.currentStory != null && activity.currentStory.isDeleted) {
            activity.interruptPlaying();
        } else {
            activity.onVideoPlayStarted();
        }

    }

    @Override
    public void onEnd() {
        LogUtil.verbose(StoryFinalActivity.TAG, "mPlayListener-onEnd");
        activity.onPlayEnd();
    }

    @Override
    public void onFailed() {
        LogUtil.warn(StoryFinalActivity.TAG, "mPlayListener-onFailed");
        LogUtil.verbose(StoryFinalActivity.TAG, "recreate isSingleLoop");
        activity.onPlayEnd();
    }
}
