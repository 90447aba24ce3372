/*
 * Relays video player events to the snap viewer: readiness calls onVideoStarted, and both end and
 * failure call onPlayEnd.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.common.utils.VideoPlayer;
import com.lorvelix.utils.LogUtil;

class SnapVideoListener implements VideoPlayer.OnVideoPlayListener {
    final SnapFinalActivity activity;

    SnapVideoListener(SnapFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        LogUtil.verbose(SnapFinalActivity.TAG, "playVideo-onReady");
        activity.onVideoStarted();
    }

    @Override
    public void onEnd() {
        LogUtil.verbose(SnapFinalActivity.TAG, "playVideo-onEnd");
        activity.onPlayEnd();
    }

    @Override
    public void onFailed() {
        LogUtil.verbose(SnapFinalActivity.TAG, "playVideo-onFailed");
        if(activity.currentPath != null) {
        }

        // On failure the viewer ends the current item, shows a fixed toast, and then advances to
        // the next item itself, which onEnd does not do here.
        activity.onPlayEnd();
        activity.showToast("\u89c6\u9891\u6587\u4ef6\u5df2\u635f\u574f");
        activity.playNext();
    }
}
