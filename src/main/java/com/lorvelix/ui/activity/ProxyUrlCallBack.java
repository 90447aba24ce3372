/*
 * Receives the proxy URL for a story's media from a file request. It hands the URL to
 * ProxyPathRunnable through runOnUiThread, so that runnable updates the story and activity on the
 * UI thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.components.bbs.model.net.FileRequestData;
import com.lorvelix.components.story.model.net.data.StoryInfo;

class ProxyUrlCallBack implements FileRequestData.MediaCallback {

    final StoryFinalActivity activity;
    final StoryInfo info;

    ProxyUrlCallBack(StoryFinalActivity storyFinalActivity, StoryInfo story) {
        activity = storyFinalActivity;
        info = story;
    }

    public void onGeneralMediaProxyUrl(String path) {
        activity.runOnUiThread(new ProxyPathRunnable(this, path));
    }
}
