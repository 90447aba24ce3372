/*
 * Applies a loaded UserInfo to ProfileActivity on the UI thread, but only while the activity is
 * not destroyed.
 */
package com.lorvelix.ui.activity;

import android.text.TextUtils;

import com.lorvelix.db.model.UserInfo;

class ApplyUserInfoTask implements Runnable {
    final LoadUserInfoCallback parent;
    final Object info;

    ApplyUserInfoTask(LoadUserInfoCallback parent, Object info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void run() {
        if (!parent.activity.isDestroyed) {
            // The result is stored even when null; a null value replaces the previous userInfo but
            // skips every refresh below.
            parent.activity.userInfo = (UserInfo) info;
            if (parent.activity.userInfo != null) {
                parent.activity.refreshInfo();
                if (parent.activity.infoFragment != null) {
                    parent.activity.infoFragment.refresh();
                }
                // A null or empty background URL skips loading, so the current background stays.
                if (!TextUtils.isEmpty(parent.activity.userInfo.background)) {
                    parent.activity.loadBackground(parent.activity.userInfo.background);
                }
                // Buttons and avatar depend on isSelf, which is read as a static field of
                // ProfileActivity rather than from this instance.
                parent.activity.updateActionButtons(ProfileActivity.isSelf, parent.activity.userInfo);
                parent.activity.loadAvatar(ProfileActivity.isSelf, parent.activity.userInfo.gender, parent.activity.userInfo.avatar);
            }
        }
    }
}
