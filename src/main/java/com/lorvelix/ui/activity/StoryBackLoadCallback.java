/*
 * Handles a finished resource load for one story: it records the local path and, if that story is
 * still the fragment's current one and ready, starts playback.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class StoryBackLoadCallback extends UICallBack {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryBackLoadCallback(StoryFinalFragment storyFinalFragment, StoryInfo storyInfo) {
        this.fragment = storyFinalFragment;
        this.info = storyInfo;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleBackLoadResult((String) obj);
    }

    /**
     * Nothing happens after the fragment is destroyed; otherwise pendingStory is cleared even when
     * the loaded story is no longer current.
     */
    public void handleBackLoadResult(String path) {
        if (!fragment.destroyed) {
            info.localResPath = path;
            if (info.equals(fragment.currentStory)) {
                if (!fragment.paused && !info.isPlaying && info.mDetail != null && info.mDetail.info != null) {
                    LogUtil.verbose(StoryFinalFragment.TAG, "backLoad - realPlay - " + path);
                    // isPlaying is set before realPlay, so later results for the same story, which
                    // check this flag, do not start it again.
                    info.isPlaying = true;
                    fragment.realPlay(info);
                }
            }
            fragment.pendingStory = null;
        }
    }
}
