/*
 * Handles the result of removing the target from the blacklist, posting the dialog and toast work
 * for each outcome to the main thread.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.ui.tools.MainThreadPoster;

class DeleteBlacklistCallback implements ResultCallback {
    final ProfileActivity activity;

    DeleteBlacklistCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResp(Object result) {
        // The flag is cleared on the callback's thread before posting, so a later profile menu
        // click passes action 0 instead of 1 to showBanDialog2.
        activity.isBlacklisted = false;
        MainThreadPoster.post(new DeleteBlacklistSuccessTask(this));
    }

    @Override
    public void onError(Object data) {
        MainThreadPoster.post(new DeleteBlacklistFailedTask(this));
    }

    @Override
    public void onCancel() {
        MainThreadPoster.post(new DeleteBlacklistCancelTask(this));
    }
}
