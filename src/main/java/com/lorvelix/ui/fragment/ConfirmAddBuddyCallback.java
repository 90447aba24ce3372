/*
 * Handles the reply to confirming an add-buddy request by posting a success or failure runnable to
 * the main thread one second later.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class ConfirmAddBuddyCallback implements ResultCallback {

    final StoryCommentFragment fragment;

    ConfirmAddBuddyCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object o) {
        MainThreadPoster.postDelayed(new ConfirmAddBuddySuccessRunnable(this), 1000L);
    }

    /**
     * Cancellation posts no runnable, so the send loading state is not changed here.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onError(Object o) {
        MainThreadPoster.postDelayed(new ConfirmAddBuddyFailRunnable(this), 1000L);
    }
}
