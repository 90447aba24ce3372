/*
 * Posted to the main-thread handler by UpdateFlagCallback after the profile fetch; it calls
 * LocationEngine.startLocationIfStale only when the fetched profile is valid.
 */
package com.lorvelix.group;

import com.lorvelix.db.model.UserInfo;

class UserInfoRunnable implements Runnable {
    final UpdateFlagCallback parent;
    final UserInfo info;

    UserInfoRunnable(UpdateFlagCallback parent, UserInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        if (this.info != null && this.info.isValid()) {
            LocationEngine.getInstance().startLocationIfStale();
        }
    }
}
