/*
 * Receives the local path of a story resource loaded in the background and starts that story if it
 * is still the one on screen. A result is applied only while the activity is not destroyed.
 * Playback also needs the activity not paused, the story not already playing and its detail info
 * present.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class BackLoadCallBack extends UICallBack {

    final StoryFinalActivity activity;
    final StoryInfo info;

    BackLoadCallBack(StoryFinalActivity activity, StoryInfo story) {
        this.activity = activity;
        info = story;
    }

    public void onUICallBack(Object result) {
        handleBackLoadResult((String) result);
    }

    public void handleBackLoadResult(String result) {
        if(!activity.destroyed) {
            // The path is stored even when playback is skipped, so a later play of this story can
            // use it.
            info.localResPath = result;
            if(info.equals(activity.currentStory) && !activity.paused && !info.isPlaying) {
                if(info.mDetail != null && info.mDetail.info != null) {
                    LogUtil.verbose(StoryFinalActivity.TAG, "backLoad - realPlay - " + result);
                    info.isPlaying = true;
                    activity.realPlay(info);
                }
            }
            activity.preloadStory = null;
        }
    }
}
