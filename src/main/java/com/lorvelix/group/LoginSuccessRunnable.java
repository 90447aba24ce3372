/*
 * Posted to the main-thread handler by LoginCallback for an auto-login with a stored profile; it
 * calls LocationEngine.startLocationIfStale only when that profile is valid.
 */
package com.lorvelix.group;

import com.lorvelix.db.model.UserInfo;

class LoginSuccessRunnable implements Runnable {
    final LoginCallback parent;
    final UserInfo info;

    LoginSuccessRunnable(LoginCallback parent, UserInfo info) {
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
