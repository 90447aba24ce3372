/*
 * Handles a downloaded story file path: it stores the path on the story and starts playback unless
 * the fragment is paused or destroyed, or the story is deleted or already playing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class StoryDownloadCallback extends UICallBack {
    final StoryFinalFragment fragment;
    final StoryInfo info;

    StoryDownloadCallback(StoryFinalFragment storyFinalFragment, StoryInfo storyInfo) {
        this.fragment = storyFinalFragment;
        this.info = storyInfo;
    }

    @Override
    public void onUICallBack(Object obj) {
        handleDownloadResult((String) obj);
    }

    public void handleDownloadResult(String path) {
        LogUtil.verbose(StoryFinalFragment.TAG, "downLoadFile302 - " + path);
        if (!fragment.destroyed) {
            // A null path while the story is playing ends in onFailed(true) before anything is
            // stored. A null path for a story that is not playing is still stored and can reach
            // realPlay.
            if (path == null && info.isPlaying) {
                LogUtil.verbose(StoryFinalFragment.TAG, "result == null && story.isPlaying");
                fragment.onFailed(true);
                return;
            }
            info.localResPath = path;
            // A deleted story that would otherwise play goes to onFailed(true) instead.
            if (!fragment.paused && !info.isPlaying) {
                if (!info.isDeleted) {
                    fragment.realPlay(info);
                    LogUtil.warn(StoryFinalFragment.TAG, "realPlay " + info.res);
                    return;
                }
                fragment.onFailed(true);
            }
        }
    }
}
