/*
 * Applies a media proxy path on the UI thread. The path is always stored on the story, but the URL
 * plays only if the activity is not destroyed, not paused and the story is not already playing.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.utils.LogUtil;

class ProxyPathRunnable implements Runnable {

    final ProxyUrlCallBack owner;
    final String path;

    ProxyPathRunnable(ProxyUrlCallBack owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    public void run() {
        owner.info.proxyPath = path;
        if(!owner.activity.destroyed && !owner.activity.paused && !owner.info.isPlaying) {
            owner.activity.playVideoUrl(path);
            LogUtil.warn(StoryFinalActivity.TAG, "onGeneralMediaProxyUrl" + owner.info.res);
        }
    }
}
