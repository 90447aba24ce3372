/*
 * Handles the friend-state response. It parses the JSON into the fragment's friendStateRes, stores
 * the raw JSON under the mFriendStateRes setting, and posts a FriendStateRunnable to the main
 * thread to fill the lists. showError decides two things: whether failures send message 2009 to
 * the fragment's handler, and whether the refresh indicator is closed afterwards.
 */
package com.lorvelix.ui.fragment;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.entity.FriendStateRes;
import com.lorvelix.model.GifSettings;
import com.lorvelix.ui.tools.MainThreadPoster;
import com.lorvelix.utils.LogUtil;
import com.google.gson.Gson;

class FriendStateCallback implements ResultCallback {
    final BuddyFragment fragment;
    final boolean showError;
    FriendStateCallback(BuddyFragment fragment, boolean showError) {
        this.fragment = fragment;
        this.showError = showError;
    }
    @Override
    public void onResp(Object req) {
        Gson gson = new Gson();
        // A null response is ignored entirely: there is no parse, no cache write and no UI post,
        // so the refresh indicator is not closed by this path.
        if (req != null) {
            String json = req.toString();
            LogUtil.verbose(BuddyFragment.TAG, "server data:" + json);
            fragment.friendStateRes = gson.fromJson(json, FriendStateRes.class);
            GifSettings.getInstance().removeSetting("mFriendStateRes");
            GifSettings.getInstance().addSetting("mFriendStateRes", json);
            MainThreadPoster.getHandler().post(new FriendStateRunnable(this));
        }
    }
    @Override
    public void onError(Object req) {
        if (showError) {
            // When showError is true, this path requires fragment.handler to be non-null.
            fragment.handler.sendEmptyMessage(2009);
        }
    }
    @Override
    public void onCancel() {
        if (showError) {
            fragment.handler.sendEmptyMessage(2009);
        }
    }
}
