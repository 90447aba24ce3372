/*
 * Runs on the UI thread after UserInfoLoadCallback receives a record, storing it on the activity
 * and refreshing the user views. Unlike UserInfoDisplayRunnable, it does not set the action-bar
 * title.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.UserInfo;

class UserInfoApplyRunnable implements Runnable {

    UserInfoLoadCallback parent;
    UserInfo userInfo;

    UserInfoApplyRunnable(UserInfoLoadCallback callback, UserInfo userInfo)
    {
        parent = callback;
        this.userInfo = userInfo;
    }

    @Override
    public void run()
    {
        parent.loader.activity.userInfo = userInfo;
        parent.loader.activity.refreshUserInfo();
    }

}
