/*
 * Receives a general media proxy URL for one story and hands it to MediaProxyUrlRunnable on the
 * fragment's UI thread, where the path is stored and playback may start.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.bbs.model.net.FileRequestData;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class StoryMediaProxyCallback implements FileRequestData.MediaCallback {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryMediaProxyCallback(StoryFinalFragment storyFinalFragment, StoryInfo storyInfo) {
        this.fragment = storyFinalFragment;
        this.info = storyInfo;
    }

    @Override
    public void onGeneralMediaProxyUrl(String mediaPath) {
        fragment.runOnUiThread(new MediaProxyUrlRunnable(this, mediaPath));
    }
}
