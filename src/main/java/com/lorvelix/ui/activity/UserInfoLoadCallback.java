/*
 * Receives the user-info result for UserInfoLoadTask and hands it to the UI thread through
 * UserInfoApplyRunnable.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.callback.ResultCallback;
import com.lorvelix.db.model.UserInfo;

class UserInfoLoadCallback implements ResultCallback {

    SingleMsgActivity.UserInfoLoadTask loader;

    UserInfoLoadCallback(SingleMsgActivity.UserInfoLoadTask loader)
    {
        this.loader = loader;
    }

    @Override
    public void onResp(Object result)
    {
        // A null result passes the cast and is stored on the activity as null.
        UserInfo userInfo = (UserInfo)result;
        loader.activity.runOnUiThread(new UserInfoApplyRunnable(this, userInfo));
    }

    /**
     * Errors and cancels change nothing, so the activity keeps its previous userInfo.
     */
    @Override
    public void onError(Object o)
    {
    }

    @Override
    public void onCancel()
    {
    }

}
