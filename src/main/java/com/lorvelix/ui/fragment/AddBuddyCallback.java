package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class AddBuddyCallback implements ResultCallback {

    final StoryCommentFragment fragment;

    AddBuddyCallback(StoryCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResp(Object o) {
        // Results are applied one second later on the main thread. Cancel is handled like an
        // error, so the send loading state is cleared.
        MainThreadPoster.postDelayed(new AddBuddySuccessRunnable(this), 1000L);
    }

    @Override
    public void onCancel() {
        MainThreadPoster.postDelayed(new AddBuddyFailRunnable(this), 1000L);
    }

    @Override
    public void onError(Object o) {
        MainThreadPoster.postDelayed(new AddBuddyFailRunnable(this), 1000L);
    }
}
