/*
 * First step of saving a new profile background: when the earlier request succeeds, it asks
 * UserRequester to update the background to the stored URL.
 */
package com.lorvelix.ui.activity;

import android.graphics.Bitmap;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.group.UserRequester;

class SetBackgroundCallback implements ResultCallback {
    final ProfileActivity activity;
    final String avatarUrl;
    /**
     * Bitmap that UpdateBackgroundSuccessTask shows in bgView once the update succeeds.
     */
    final Bitmap bitmap;

    SetBackgroundCallback(ProfileActivity activity, String url, Bitmap bitmap) {
        this.activity = activity;
        avatarUrl = url;
        this.bitmap = bitmap;
    }

    @Override
    public void onResp(Object result) {
        String url = avatarUrl;
        // The same URL is passed on so the success step can store it for the current user.
        UserRequester.getInstance().updateBackground(url, new UpdateBackgroundCallback(this, url));
    }

    @Override
    public void onError(Object data) {
    }

    @Override
    public void onCancel() {
    }
}
