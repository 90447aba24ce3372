package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;

/**
 * The chat partner was not stored locally: the fetched user is shown once it arrives.
 */
class UserInfoFetchCallback implements ResultCallback {
    final SingleMsgActivity.UserInfoLoadTask loader;

    UserInfoFetchCallback(SingleMsgActivity.UserInfoLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void onResp(Object data) {
        if (data instanceof UserInfo) {
            loader.activity.runOnUiThread(new UserInfoDisplayRunnable(loader, (UserInfo) data));
        }
    }

    @Override
    public void onError(Object errInfo) {
    }

    @Override
    public void onCancel() {
    }
}
