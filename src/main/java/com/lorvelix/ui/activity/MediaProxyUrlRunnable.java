/*
 * Stores a media proxy URL on the story and, when the fragment can play, starts the video from it.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class MediaProxyUrlRunnable implements Runnable {
    final StoryMediaProxyCallback callback;
    final String url;

    MediaProxyUrlRunnable(StoryMediaProxyCallback storyMediaProxyCallback, String url) {
        this.callback = storyMediaProxyCallback;
        this.url = url;
    }

    @Override
    public void run() {
        callback.info.proxyPath = url;
        // If the fragment is destroyed or paused, or the story is already playing, only the path
        // is stored.
        if (!callback.fragment.destroyed && !callback.fragment.paused && !callback.info.isPlaying) {
            callback.fragment.playVideoPath(url);
            LogUtil.warn(StoryFinalFragment.TAG, "onGeneralMediaProxyUrl" + callback.info.res);
        }
    }
}
