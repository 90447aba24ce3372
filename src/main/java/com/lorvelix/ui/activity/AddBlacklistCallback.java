/*
 * Receives the outcome of an add-blacklist request for ProfileActivity and posts a separate
 * Runnable for each outcome to the main thread, where the progress dialog and toast are handled;
 * only the success task finishes the activity.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class AddBlacklistCallback implements ResultCallback {
    final ProfileActivity activity;

    AddBlacklistCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object result) {
        MainThreadPoster.post(new AddBlacklistSuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        MainThreadPoster.post(new AddBlacklistFailedTask(this));
    }

    @Override
    public void onCancel() {
        MainThreadPoster.post(new AddBlacklistCancelTask(this));
    }
}
