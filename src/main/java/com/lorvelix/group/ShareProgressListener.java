/*
 * Default ShareListener bound to the manager: progress reports become ProgressUpdateTask posts
 * unless the share has finished, finish sets the flag and posts ShareFinishTask, and errors post
 * ShareFailedTask, all through MainThreadPoster.
 */
package com.lorvelix.group;

import com.lorvelix.ui.tools.MainThreadPoster;

class ShareProgressListener implements ShareManager.ShareListener {

    final ShareManager manager;

    ShareProgressListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(final int percentage) {
        if (!manager.finished)
            MainThreadPoster.post(new ProgressUpdateTask(this, percentage));
    }

    @Override
    public void onFinish(final boolean shoudAnimate) {
        // Set before posting so progress reports that arrive later are ignored.
        manager.finished = true;
        MainThreadPoster.post(new ShareFinishTask(this, shoudAnimate));
    }

    @Override
    public void onError(String errorMsg) {
        MainThreadPoster.post(new ShareFailedTask(this));
    }

}
