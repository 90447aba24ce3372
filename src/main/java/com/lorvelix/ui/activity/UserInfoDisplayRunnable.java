/*
 * Installs a loaded user record on the activity, sets the action-bar title from it and then
 * refreshes the user views.
 */
package com.lorvelix.ui.activity;

import com.lorvelix.db.model.UserInfo;

class UserInfoDisplayRunnable implements Runnable {

    SingleMsgActivity.UserInfoLoadTask loader;
    UserInfo userInfo;

    UserInfoDisplayRunnable(SingleMsgActivity.UserInfoLoadTask loader, UserInfo userInfo)
    {
        this.loader = loader;
        this.userInfo = userInfo;
    }

    @Override
    public void run()
    {
        loader.activity.userInfo = userInfo;
        // This line reads the record just stored, so a null userInfo throws here before the
        // refresh.
        loader.activity.actionbarTitle.setText(loader.activity.userInfo.getDispalyNick());
        loader.activity.refreshUserInfo();
    }

}
