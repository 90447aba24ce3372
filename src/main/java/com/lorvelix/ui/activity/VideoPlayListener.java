/*
 * Relays video player events to the fragment. onReady marks the video as playing, then interrupts
 * it if the current story was deleted meanwhile, or otherwise reports the start. onEnd goes
 * straight to onPlayEnd, and onFailed posts the fragment's advanceRunnable on the main thread
 * after 1000 ms.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;

class VideoPlayListener implements VideoPlayer.OnVideoPlayListener {

    final StoryFinalFragment fragment;

    VideoPlayListener(StoryFinalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        LogUtil.verbose(StoryFinalFragment.TAG, "mPlayListener-onReady");
        // The flag is set before the deleted check, so playingVideo is true in both branches.
        fragment.playingVideo = true;
        if(fragment.currentStory != null && fragment.currentStory.isDeleted) {
            fragment.interruptPlaying();
        }else {
            fragment.onVideoPlayStarted();
        }
    }

    @Override
    public void onEnd() {
        LogUtil.verbose(StoryFinalFragment.TAG, "mPlayListener-onEnd");
        fragment.onPlayEnd();
    }

    @Override
    public void onFailed() {
        LogUtil.warn(StoryFinalFragment.TAG, "mPlayListener-onFailed");
        MainThreadPoster.postDelayed(fragment.advanceRunnable, 1000);
    }

}
