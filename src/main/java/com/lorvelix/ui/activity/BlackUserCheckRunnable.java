package com.lorvelix.ui.activity;

import com.lorvelix.db.model.BlackUserInfo;

/**
 * Sets isBlacklisted only when the target is in the block list. It never clears the flag.
 */
class BlackUserCheckRunnable implements Runnable {
    final ProfileActivity activity;

    BlackUserCheckRunnable(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    @Override
    public void run() {
        if (BlackUserInfo.queryUserInfoByJid(this.activity.targetJid) != null) {
            this.activity.isBlacklisted = true;
        }
    }
}
