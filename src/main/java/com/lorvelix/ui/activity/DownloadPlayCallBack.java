/*
 * Handles the result of downloading a story file before it plays. Nothing happens once the
 * activity is destroyed. A null path while the story is marked playing reports a failure.
 * Otherwise the path is stored and, if the activity is not paused and the story is not yet
 * playing, the story plays, or it fails when marked deleted.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.network.UICallBack;
import com.lorvelix.components.story.model.net.data.StoryInfo;
import com.lorvelix.utils.LogUtil;

class DownloadPlayCallBack extends UICallBack {

    final StoryFinalActivity activity;
    final StoryInfo info;

    DownloadPlayCallBack(StoryFinalActivity activity, StoryInfo story) {
        this.activity = activity;
        info = story;
    }

    public void onUICallBack(Object result) {
        handleDownloadResult((String) result);
    }

    public void handleDownloadResult(String result) {
        LogUtil.verbose(StoryFinalActivity.TAG, "downLoadFile302 - " + result);
        if(!activity.destroyed) {
            if(result == null && info.isPlaying) {
                LogUtil.verbose(StoryFinalActivity.TAG, "result == null && story.isPlaying");
                activity.onFailed(true);
            } else {
                info.localResPath = result;
                // The isPlaying check keeps a second result from starting the same story again.
                if(!activity.paused && !info.isPlaying) {
                    if(!info.isDeleted) {
                        activity.realPlay(info);
                        LogUtil.warn(StoryFinalActivity.TAG, "realPlay" + info.res);
                    }else {
                        activity.onFailed(true);
                    }
                }
            }
        }
    }
}
