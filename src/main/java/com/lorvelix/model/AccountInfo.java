package com.lorvelix.model;

import com.lorvelix.db.model.User;

/**
 * The logged-in account under the name the profile tasks use; see CurrentUser.
 */
public class AccountInfo {

    public static User getInstance() {
        return CurrentUser.getUser();
    }
}
