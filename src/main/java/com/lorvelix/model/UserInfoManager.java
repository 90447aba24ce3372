package com.lorvelix.model;

import com.lorvelix.db.model.UserInfo;

/**
 * The logged-in user's profile under the name the chance camera uses; see CurrentUser.
 */
public class UserInfoManager {

    public static UserInfo getUserInfo() {
        return CurrentUser.getUserInfo();
    }
}
